/*
 * Holds four int constants under color names, each assigned once in the static initializer rather
 * than declared as compile-time constants.
 */
package app.ui.tabs;

public final class ColorIds {
    public static final int colorOption1;
    public static final int colorOption2;
    public static final int colorOption3;
    public static final int colorOption4;

    static {
        colorOption1 = 2131099684;
        colorOption2 = 2131099713;
        colorOption3 = 2131099714;
        colorOption4 = 2131100351;
    }
}
