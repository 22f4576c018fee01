package app.ids;

/**
 * Drawable 资源引用工具类
 */
public final class DrawableIds {

    public static final int drawable1 = R.drawable.ic_project_bottom_thick_bar;

    public static final int drawable2 = R.drawable.ic_project_wallet;

    public static final int drawable3 = R.drawable.ic_project_walk;

    public static final int drawable4 = R.drawable.ic_project_mine;

    public static final int drawable5 = R.drawable.ic_project_signcard;

    public static final int drawable6 = R.drawable.ic_project_bottom_thick_bar_selected;

    public static final int drawable7 = R.drawable.ic_project_home;

    public static final int drawable8 = R.drawable.ic_project_cash;

    public static final int drawable9 = R.drawable.ic_project_bottom_thick_bar_unselected;
}
