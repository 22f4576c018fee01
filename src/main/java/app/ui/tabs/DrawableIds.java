/*
 * Holds fourteen int constants under drawable names, each assigned once in the static initializer.
 * Eleven are fixed literals; the three defaults are read from the app's generated R.drawable
 * class.
 */
package app.ui.tabs;

import com.welravex.baccts.R;

public final class DrawableIds {
    public static final int drawableOption1;
    public static final int drawableOption2;
    public static final int drawableOption3;
    public static final int drawableOption4;
    public static final int drawableOption5;
    public static final int drawableOption6;
    public static final int drawableOption7;
    public static final int drawableOption8;
    public static final int drawableOption9;
    public static final int drawableOption10;
    public static final int drawableOption11;
    public static final int defaultButtonBackground;
    public static final int defaultContainerBackground;
    public static final int defaultIcon;

    static {
        drawableOption1  = 2131231712;
        drawableOption2  = 2131231304;
        drawableOption3  = 2131231317;
        drawableOption4  = 2131231716;
        drawableOption5  = 2131231717;
        drawableOption6  = 2131231714;
        drawableOption7  = 2131231715;
        drawableOption8  = 2131231711;
        drawableOption9  = 2131231654;
        drawableOption10 = 2131231710;
        drawableOption11 = 2131231713;
        // Unlike the literals above, these three come from R.drawable, so they follow whatever
        // values the build gives those resources.
        defaultButtonBackground    = R.drawable.task_button_background;
        defaultContainerBackground = R.drawable.task_container_background;
        defaultIcon                = R.drawable.task_icon_default;
    }
}
