/*
 * Holds int constants for reading styled attributes. attrTaskItemView is the TaskItemView
 * attribute array from R, and attrIcon through attrContainerBackground are positions 0 to 6 within
 * it. Every field is a blank final filled by the static initializer, so each value is fixed once
 * the class loads. Because of that, none of them is a compile-time constant, and none can serve as
 * a switch case label.
 */
package app.ui.tabs;

import com.welravex.baccts.R;

public final class AttrIds {
    public static final int attrOption4;
    public static final int attrOption5;
    public static final int attrOption6;
    public static final int attrOption7;
    public static final int attrOption8;
    public static final int attrOption9;
    public static final int attrOption10;
    public static final int attrOption11;
    public static final int attrOption12;
    public static final int attrOption13;
    public static final int attrOption14;
    public static final int attrOption15;
    public static final int attrOption16;
    public static final int attrOption17;
    public static final int attrOption18;
    public static final int attrOption19;
    public static final int attrOption20;
    public static final int attrOption21;
    public static final int attrOption22;
    public static final int attrOption23;
    public static final int attrOption24;
    public static final int attrOption25;
    public static final int attrOption26;
    /**
     * Nineteen literal values in ascending order, so the valid positions are 0 to 18.
     */
    public static final int[] attrTabIconList;
    public static final int attrTabIndex;
    public static final int[] attrTaskItemView;
    public static final int attrTabMode;
    public static final int attrTabGravity;
    // indexes into attrTaskItemView (the TaskItemView attrs, in id order)
    public static final int attrIcon;
    public static final int attrTitle;
    public static final int attrDesc;
    public static final int attrButtonText;
    public static final int attrButtonBackground;
    public static final int attrButtonTextColor;
    public static final int attrContainerBackground;

    static {
        attrTabMode = 4;
        attrTabGravity = 6;
        attrTabIndex = 0;
        attrIcon = 0;
        attrTitle = 1;
        attrDesc = 2;
        attrButtonText = 3;
        attrButtonBackground = 4;
        attrButtonTextColor = 5;
        attrContainerBackground = 6;
        // The attrOption values together cover every number from 0 to 18, the valid positions of
        // attrTabIconList. Four values repeat: 1, 2, 3 and 5 each appear twice.
        attrOption4 = 3;
        attrOption5 = 14;
        attrOption6 = 0;
        attrOption7 = 1;
        attrOption8 = 13;
        attrOption9 = 18;
        attrOption10 = 10;
        attrOption11 = 6;
        attrOption12 = 7;
        attrOption13 = 9;
        attrOption14 = 3;
        attrOption15 = 5;
        attrOption16 = 17;
        attrOption17 = 1;
        attrOption18 = 2;
        attrOption19 = 8;
        attrOption20 = 2;
        attrOption21 = 4;
        attrOption22 = 5;
        attrOption23 = 16;
        attrOption24 = 15;
        attrOption25 = 11;
        attrOption26 = 12;
        // Assigns the R array reference itself, so this field and R.styleable.TaskItemView point
        // to the same array object.
        attrTaskItemView = R.styleable.TaskItemView;
        attrTabIconList = new int[]{2130969843, 2130969848, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969860, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868};
    }
}
