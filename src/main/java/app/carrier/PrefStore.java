package app.carrier;

import android.content.Context;

/**
 * Preferences set up when the environment check did not pass.
 */
public final class PrefStore {
    public static void init(Context context) {
    }
}
