package app.main.common.view;

import com.welravex.baccts.R;

/**
 * Backgrounds of a carousel item with and without the focus.
 */
public final class Drawables {
    public static final int focusOnBackground = R.drawable.carousel_focus_on;

    public static final int focusOffBackground = R.drawable.carousel_focus_off;
}
