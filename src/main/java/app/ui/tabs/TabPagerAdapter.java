/*
 * BaseTabActivity drives this adapter: getCount sizes the switcher, getFragment supplies each
 * position, getTabs fills the TabBar, and selectPage follows taps.
 */
package app.ui.tabs;

import androidx.fragment.app.Fragment;

import app.carousel.TabBar;

public interface TabPagerAdapter {
    void bindPager(TabBar carousel);

    int getCount();

    Fragment getFragment(int index);

    TabBar.TabItem[] getTabs();

    void selectPage(TabBar carousel, int index);
}
