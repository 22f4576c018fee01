/*
 * Size.INSTANCE is the one shared object; getHeight reads the Activity's resource display metrics
 * on every call and caches nothing.
 */
package app.sdk.ads.ui.display;

import android.app.Activity;

public final class DisplayUtils {

    public static final class Size {
        public static final Size INSTANCE = new Size();

        /** The screen height in pixels. */
        public int getHeight(Activity activity) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
