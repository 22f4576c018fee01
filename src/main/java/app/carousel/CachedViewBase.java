package app.carousel;

import android.app.Activity;

/**
 * The splash screen SchemeRouter.startSplash opens (written minimally here; the start issue owns it).
 */
public class CachedViewBase extends Activity {
}
