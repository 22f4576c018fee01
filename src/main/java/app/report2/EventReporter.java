package app.report2;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;

/**
 * The tag area's event reporter: events and tag parameters go to the log.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    public static void sendEvent(int eventId, Bundle params, boolean immediate) {
        Log.i(TAG, eventId + " " + params);
    }

    public static void reportParams(Map<String, String> params) {
        Log.i(TAG, "params " + params);
    }

    public static final class Dispatcher {
        public static void sendBundle(Bundle bundle) {
            Log.i(TAG, String.valueOf(bundle));
        }
    }
}
