package app.sdk.core.lifecycle.activity;

import android.app.Activity;

import adcore.ActivityTracker;

/**
 * The top activity, known once the ad module's lifecycle callbacks are registered.
 */
public final class TopActivityProvider {
    private static final TopActivityProvider INSTANCE = new TopActivityProvider();

    public static TopActivityProvider getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ActivityTracker.instance.isTracking();
    }

    public Activity getTopActivity() {
        return ActivityTracker.instance.getTopActivity();
    }
}
