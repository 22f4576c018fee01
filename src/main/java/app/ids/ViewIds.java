package app.ids;

/**
 * View 资源 ID 常量合集
 */
public final class ViewIds {

    public static final int viewId1 = R.id.section_label;

    public static final int viewId2 = R.id.shape_icon;

    public static final int viewId3 = R.id.avatar;

    public static final int viewId4 = R.id.nav_mine;

    public static final int viewId5 = R.id.bottom_thick;

    public static final int viewId6 = R.id.section_icon;

    public static final int viewId7 = R.id.btn_signcard;

    public static final int viewId8 = R.id.shape_label;

    public static final int viewId9 = R.id.tv_stroke;

    public static final int viewId10 = R.id.nav_earn;

    public static final int viewId11 = R.id.nav_home;

    public static final int viewId12 = R.id.card_thumb;

    public static final int viewId13 = R.id.button_label;

    public static final int viewId14 = R.id.section_badge;

    public static final int viewId15 = R.id.macro;

    public static final int viewId16 = R.id.button_icon;

    public static final int viewId17 = R.id.shape_cover;

    public static final int viewId18 = R.id.price;

    public static final int viewId19 = R.id.shimmer;

    public static final int viewId20 = R.id.card_icon;

    public static final int viewId21 = R.id.nav_walk;

    public static final int viewId22 = R.id.cardView;

    public static final int viewId23 = R.id.rightText;

    public static final int viewId24 = R.id.card_badge;

    public static final int viewId25 = R.id.title;

    public static final int viewId26 = R.id.card_title;

    public static final int viewId27 = R.id.cashoutBtn;

    public static final int viewId28 = R.id.tv_delta;

    public static final int viewId29 = R.id.nav_money;

    public static final int viewId30 = R.id.walk_tv;

    public static final int viewId31 = R.id.bottom_right_top;

    public static final int viewId32 = R.id.bottom_right_bottom;

    public static final int viewId33 = R.id.result_title;

    public static final int viewId34 = R.id.button2;

    public static final int viewId35 = R.id.earn_tv;

    public static final int viewId36 = R.id.imageView;

    public static final int viewId37 = R.id.card_spacer;

    public static final int viewId38 = R.id.side_indicator;

    public static final int viewId39 = R.id.tv_value;

    public static final int viewId40 = R.id.center_icon;

    public static final int viewId41 = R.id.tv_unit;

    public static final int viewId42 = R.id.card_content;

    public static final int viewId43 = R.id.shape_title;

    public static final int viewId44 = R.id.nav_cash;

    public static final int viewId45 = R.id.money_tv;
}
