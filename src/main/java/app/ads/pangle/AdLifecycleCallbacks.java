/*
 * Passes resume and destroy events to activityTracker when that field is set. When a destroyed
 * activity is an instance of targetClass, it releases every cached ad in AdCore.instance. The
 * three fields start null and must be assigned by whoever registers these callbacks; until then
 * nothing is tracked or released. The constructor calls start on the shared ActivityTracker
 * instance, whichever tracker the field later holds.
 */
package app.ads.pangle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import adcore.ActivityTracker;
import adcore.SpUtils;

/**
 * Follows the app's activities for the ad module: the top activity, and the ads released when
 * the activity of {@link #targetClass} (the app's main screen) is destroyed.
 */
public class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Class<?> targetClass;
    public SpUtils spUtils;
    public ActivityTracker activityTracker;

    public AdLifecycleCallbacks() {
        ActivityTracker.instance.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // With no tracker set, resumes are dropped, so the top activity that AdCore preloading
        // needs stays unknown.
        if (activityTracker != null) {
            activityTracker.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityTracker != null) {
            activityTracker.onDestroyed(activity);
        }
        // isInstance also matches subclasses of targetClass. Destroying an activity of any other
        // class releases no ads.
        if (targetClass != null && targetClass.isInstance(activity)) {
            AdCore.instance.destroyAll();
        }
    }
}
