/*
 * Collects layout resource IDs under short constant names for use by other classes.
 */
package app.ids;

/**
 * Layout 资源引用工具类
 */
public final class LayoutIds {

    /**
     * Constant names here do not follow the layout file names: splashLayout points at
     * ac_project_carousel and taskLayout at ac_project_ad, so check the right-hand side before
     * reusing a constant.
     */
    public static final int splashLayout = R.layout.ac_project_carousel;

    public static final int taskLayout = R.layout.ac_project_ad;

    public static final int footerLayout = R.layout.ac_project_navigation;

    public static final int contentLayout = R.layout.fragment_project_v;

    public static final int headerLayout = R.layout.fragment_project_h;

    public static final int homeLayout = R.layout.ac_project_home;

    public static final int itemLayout = R.layout.item_project_item_1;

    public static final int toolbarLayout = R.layout.item_project_item_2;

    public static final int rowLayout = R.layout.item_project_item_3;

    public static final int dialogLayout = R.layout.dialog_project_sign_success;

    public static final int listLayout = R.layout.dialog_project_sign_card;

    public static final int emptyLayout = R.layout.dialog_project_activate;
}
