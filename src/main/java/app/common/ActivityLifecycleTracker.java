/*
 * Counts started activities through the application lifecycle callbacks to detect foreground and
 * background transitions. On each change it sends a local broadcast and updates the foreground
 * flag on the SessionManager session. Activities whose class name LaunchStateApi.validate accepts
 * are left out of the count entirely. Created and destroyed activities are added to and removed
 * from the session regardless of that check.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;
import app.account.check.LaunchStateApi;
import sdk.core.module.ModuleAccess;
import sdk.core.api.session.SessionManager;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final Companion Companion = new Companion();
    public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    /**
     * Number of counted activities between onActivityStarted and onActivityStopped. It starts at
     * 0, and only the 0→1 and →0 transitions broadcast.
     */
    public int startedCount;

    public static final class Companion {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Registration happens for every created activity, without the validate filter applied to
        // the start and stop counting.
        SessionManager.INSTANCE.getSession().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LaunchStateApi launchStateApi = ModuleAccess.instance.getModule(LaunchStateApi.class);
        String name = activity.getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "activity.javaClass.name");
        // Activities accepted by validate neither raise the count nor trigger the foreground
        // broadcast, so their starts and stops are invisible here.
        if (!launchStateApi.validate(name)) {
            int previousCount = this.startedCount;
            // Post-increment compare: starting two activities goes 0→1, which broadcasts, then
            // 1→2, which is silent.
            this.startedCount = previousCount + 1;
            // first started activity: the app came to the foreground
            if (previousCount == 0) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                Intent intent = new Intent();
                // LocalBroadcastManager delivers only to receivers registered in this process.
                intent.setAction("android.intent.action.WALK_ACT_FRONT");
                manager.sendBroadcast(intent);
                SessionManager.INSTANCE.getSession().setForeground(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LaunchStateApi launchStateApi = ModuleAccess.instance.getModule(LaunchStateApi.class);
        String name = activity.getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "activity.javaClass.name");
        // The same validate filter as in onActivityStarted keeps starts and stops paired for the
        // same set of activities.
        if (!launchStateApi.validate(name)) {
            // Clamped at 0, so a stop without a counted start gives max(-1, 0) = 0. That still
            // passes the check below and broadcasts background again.
            this.startedCount = Math.max(this.startedCount - 1, 0);
            // last started activity stopped: the app went to the background
            if (this.startedCount == 0) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.WALK_ACT_BACKGROUND");
                manager.sendBroadcast(intent);
                SessionManager.INSTANCE.getSession().setForeground(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Mirrors the addActivity call in onActivityCreated.
        SessionManager.INSTANCE.getSession().removeActivity(activity);
    }
}
