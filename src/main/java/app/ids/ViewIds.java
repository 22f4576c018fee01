/*
 * Gathers view IDs from the layouts as int constants, so code can look up views through one class
 * instead of R.id. Most names mirror the ID with its underscores dropped, while IDs declared in
 * camelCase in the layouts, such as cardView, rightText and cashoutBtn, keep their own spelling.
 */
package app.ids;

/**
 * View 资源 ID 常量合集
 */
public final class ViewIds {

    /**
     * The section, shape, card and button constants share prefixes and come in parallel sets of
     * parts such as label, icon, title and badge.
     */
    public static final int sectionLabel = R.id.section_label;

    public static final int shapeIcon = R.id.shape_icon;

    public static final int avatar = R.id.avatar;

    /**
     * The nav constants form one group of six: navMine, navEarn, navHome, navWalk, navMoney and
     * navCash.
     */
    public static final int navMine = R.id.nav_mine;

    public static final int bottomThick = R.id.bottom_thick;

    public static final int sectionIcon = R.id.section_icon;

    public static final int btnSigncard = R.id.btn_signcard;

    public static final int shapeLabel = R.id.shape_label;

    public static final int tvStroke = R.id.tv_stroke;

    public static final int navEarn = R.id.nav_earn;

    public static final int navHome = R.id.nav_home;

    public static final int cardThumb = R.id.card_thumb;

    public static final int buttonLabel = R.id.button_label;

    public static final int sectionBadge = R.id.section_badge;

    public static final int macro = R.id.macro;

    public static final int buttonIcon = R.id.button_icon;

    public static final int shapeCover = R.id.shape_cover;

    public static final int price = R.id.price;

    public static final int shimmer = R.id.shimmer;

    public static final int cardIcon = R.id.card_icon;

    public static final int navWalk = R.id.nav_walk;

    /**
     * cardView and imageView are the resource IDs as written in the layouts, not converted from
     * underscore form like most of the others here.
     */
    public static final int cardView = R.id.cardView;

    public static final int rightText = R.id.rightText;

    public static final int cardBadge = R.id.card_badge;

    public static final int title = R.id.title;

    public static final int cardTitle = R.id.card_title;

    public static final int cashoutBtn = R.id.cashoutBtn;

    public static final int tvDelta = R.id.tv_delta;

    public static final int navMoney = R.id.nav_money;

    public static final int walkTv = R.id.walk_tv;

    public static final int bottomRightTop = R.id.bottom_right_top;

    public static final int bottomRightBottom = R.id.bottom_right_bottom;

    public static final int resultTitle = R.id.result_title;

    public static final int button2 = R.id.button2;

    public static final int earnTv = R.id.earn_tv;

    public static final int imageView = R.id.imageView;

    public static final int cardSpacer = R.id.card_spacer;

    public static final int sideIndicator = R.id.side_indicator;

    public static final int tvValue = R.id.tv_value;

    public static final int centerIcon = R.id.center_icon;

    public static final int tvUnit = R.id.tv_unit;

    public static final int cardContent = R.id.card_content;

    public static final int shapeTitle = R.id.shape_title;

    public static final int navCash = R.id.nav_cash;

    public static final int moneyTv = R.id.money_tv;
}
