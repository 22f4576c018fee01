/*
 * Maps drawable resources to short constant names, so callers refer to icons through this class
 * rather than through the generated resource names.
 */
package app.ids;

/**
 * Drawable 资源引用工具类
 */
public final class DrawableIds {

    public static final int bottomThickBar = R.drawable.ic_project_bottom_thick_bar;

    public static final int wallet = R.drawable.ic_project_wallet;

    public static final int walk = R.drawable.ic_project_walk;

    public static final int mine = R.drawable.ic_project_mine;

    public static final int signcard = R.drawable.ic_project_signcard;

    /**
     * The bottom thick bar comes as plain, selected and unselected drawables; these constants only
     * hold the IDs and leave the choice between them to callers.
     */
    public static final int bottomThickBarSelected = R.drawable.ic_project_bottom_thick_bar_selected;

    public static final int home = R.drawable.ic_project_home;

    public static final int cash = R.drawable.ic_project_cash;

    public static final int bottomThickBarUnselected = R.drawable.ic_project_bottom_thick_bar_unselected;
}
