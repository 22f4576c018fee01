package app.common.ui.tabbar;

import com.welravex.baccts.R;

/**
 * View ids inside one TabBar item.
 */
public final class TabItemViews {
    public static final int icon = R.id.tab_item_icon;

    public static final int title = R.id.tab_item_title;
}
