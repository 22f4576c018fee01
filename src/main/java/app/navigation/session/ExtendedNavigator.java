package app.navigation.session;

import android.os.Bundle;

import app.startup.EventTracker;

/** A tracker handle whose events can be raised to the realtime type (handed on at once, not queued). */
public class ExtendedNavigator {

    private final Navigator navigator;
    private boolean realtime;

    public ExtendedNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public void upgradeType() {
        realtime = true;
    }

    public void navigate(int eventId, Bundle params) {
        if (realtime) {
            EventTracker.getInstance().sendEventWithPrefix(navigator.name, eventId, params, 1, 0,
                    System.currentTimeMillis(), false, false, null, null);
        } else {
            navigator.logEvent(eventId, params);
        }
    }
}
