package app.support.events;

import android.os.Bundle;
import android.util.Log;

/**
 * Written minimally for the identity area (analytics, issue 12, owns the real one, which sends the
 * event to its tracker): the event goes to the log.
 */
public final class EventReporter {

    public static void log(String trackerName, int eventId, Bundle params) {
        Log.i("EventReporter", trackerName + " " + eventId + " " + params);
    }
}
