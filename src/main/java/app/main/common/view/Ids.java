package app.main.common.view;

import com.welravex.baccts.R;

/**
 * View ids of the lottery carousel layouts.
 */
public final class Ids {
    public static final int item1 = R.id.carousel_item_1;
    public static final int item2 = R.id.carousel_item_2;
    public static final int item3 = R.id.carousel_item_3;
    public static final int item4 = R.id.carousel_item_4;
    public static final int item5 = R.id.carousel_item_5;
    public static final int item6 = R.id.carousel_item_6;
    public static final int item7 = R.id.carousel_item_7;
    public static final int item8 = R.id.carousel_item_8;
    public static final int actionButton = R.id.carousel_action;
    public static final int itemHighlight = R.id.carousel_item_highlight;
    public static final int itemTitle = R.id.carousel_item_title;
}
