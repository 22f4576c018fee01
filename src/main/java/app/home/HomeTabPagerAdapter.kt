package app.home

import androidx.fragment.app.Fragment
import app.carousel.TabBar
import app.ui.tabs.TabPagerAdapter
import core.common.ui.R
import feature.HomeTabs

/**
 * The home's four tabs, as HomeActivity shows them, with the fragments of the home's fragment factory.
 */
class HomeTabPagerAdapter : TabPagerAdapter {
    private val tabs = arrayOf(
        TabBar.TabItem(R.drawable.tab_pressed_normal, R.drawable.tab_pressed_combo, R.color.tab_text_normal, R.color.tab_text_selected, R.string.welcome_to_mem),
        TabBar.TabItem(R.drawable.tab_cooling_combo, R.drawable.tab_care_combo, R.color.tab_text_normal, R.color.tab_text_selected, R.string.change_setting),
        TabBar.TabItem(R.drawable.tab_avanced_combo, R.drawable.tab_avanced_combo, R.color.tab_text_normal, R.color.tab_text_selected, R.string.assistant_setting_des),
        TabBar.TabItem(R.drawable.tab_setting_combo, R.drawable.tab_setting_selected, R.color.tab_text_normal, R.color.tab_text_selected, R.string.auto_recode_app)
    )

    // BaseTabActivity fills the bar with getTabs() and moves its selection itself
    override fun bindPager(carousel: TabBar?) {}

    override fun getCount(): Int = tabs.size

    override fun getFragment(index: Int): Fragment = HomeTabs.fragmentFactory(index)

    override fun getTabs(): Array<TabBar.TabItem> = tabs

    override fun selectPage(carousel: TabBar?, index: Int) {}
}
