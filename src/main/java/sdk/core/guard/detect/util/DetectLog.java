/*
 * Sends the probes' messages to the Android log under the tag "Detect", with the level picked by
 * the method: info for results, warning for hits, debug for events, and error with the stack trace
 * for exceptions.
 */
package sdk.core.guard.detect.util;

import android.util.Log;

/**
 * Log of the integrity probes' findings.
 */
public final class DetectLog {
    public static final String TAG = "Detect";

    public static void logResult(String message) {
        Log.i(TAG, message);
    }

    public static void logHit(String message) {
        Log.w(TAG, message);
    }

    public static void logEvent(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
