package app.support.events;

import android.os.Bundle;

import navigation.core.api.NavigatorFactory;

/** Sends one event to the named tracker. */
public final class EventReporter {

    public static void log(String trackerName, int eventId, Bundle params) {
        NavigatorFactory.create(trackerName).logEvent(eventId, params);
    }
}
