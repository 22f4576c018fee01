package app.sdk.core;

import android.util.Log;

/**
 * The ad module's event log: an event name with up to ten values, Kotlin default-argument form
 * (each set bit of {@code mask} drops the value at that position).
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEventExtended(String event, String param1, String param2, Object param3, Object param4,
                                        Object param5, Object param6, Object param7, Object param8, Object param9,
                                        Object param10, int mask, Object marker) {
        Object[] values = {param1, param2, param3, param4, param5, param6, param7, param8, param9, param10};
        StringBuilder line = new StringBuilder(String.valueOf(event));
        for (int i = 0; i < values.length; i++) {
            if ((mask & (2 << i)) == 0 && values[i] != null) {
                line.append(' ').append(i + 1).append('=').append(values[i]);
            }
        }
        Log.i(TAG, line.toString());
    }
}
