package app.patch.update;

import android.util.Log;

/** Writes the patcher's report lines to the Android log. */
public final class PatchLogger {
    public static final String TAG = "PatchUpdater";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
