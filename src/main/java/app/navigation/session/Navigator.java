package app.navigation.session;

import android.os.Bundle;

import analytics.stat.core.tracking.page.navigation.PstatNavigator;
import app.startup.EventTracker;

/** The handle of one named tracker: events given to it are queued in the {@link EventTracker} under its name. */
public class Navigator {

    public final String name;
    private final PstatNavigator pageNavigator;

    public Navigator(String name) {
        this.name = name;
        this.pageNavigator = new PstatNavigator(this);
    }

    public void logEvent(int eventId, Bundle params) {
        EventTracker.getInstance().enqueueEvent(name, eventId, params, 0, 0, System.currentTimeMillis(),
                false, false, null, null);
    }

    public ExtendedNavigator toExtended() {
        return new ExtendedNavigator(this);
    }

    public PstatNavigator getNavigator() {
        return pageNavigator;
    }
}
