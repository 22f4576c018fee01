/*
 * Keeps a weak reference to the last resumed activity, so it can be read without keeping that
 * activity alive. onResumed replaces the reference and onDestroyed clears it only when the
 * destroyed activity is the one held. Once start or onResumed sets the tracking flag, nothing here
 * clears it.
 */
package adcore;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity last resumed, as the ad module's lifecycle callbacks report it.
 */
public final class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();

    private volatile boolean tracking;
    /**
     * Starts out holding null, so getTopActivity returns null until the first resume.
     */
    private WeakReference<Activity> top = new WeakReference<>(null);

    public void onResumed(Activity activity) {
        tracking = true;
        top = new WeakReference<>(activity);
    }

    public void onDestroyed(Activity activity) {
        // The test compares identity, so destroying any other activity leaves the held one in
        // place.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }

    public void start() {
        tracking = true;
    }

    public boolean isTracking() {
        return tracking;
    }

    public Activity getTopActivity() {
        return top.get();
    }
}
