package app.report.tracker;

import android.app.Application;
import android.os.Looper;

/** What runs once the tracker has started: page and session tracking, the event counters. */
public final class StatsBootstrap {

    public static void init(Application application) {
        ActivityTracker.register(application);
        EventCounter.init(application, Looper.getMainLooper());
    }
}
