package app.report.tracker;

import app.navigation.session.Navigator;
import app.startup.EventTracker;
import navigation.core.api.NavigatorFactory;

/** The stats side's named trackers and the listeners of tracked events. */
public final class Trackers {

    /** Told of each event the tracker hands on. */
    public interface Hook {
        void onEvent(EventTracker.Event event);
    }

    public static Navigator getNavigator(String trackerName) {
        return NavigatorFactory.create(trackerName);
    }
}
