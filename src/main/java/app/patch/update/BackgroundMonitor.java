/*
 * Drives patch checks from two sources. Activity lifecycle callbacks ask PatchUpdater for a check
 * when the count of started activities goes from zero to one, and a daemon thread asks every ten
 * minutes. An AtomicBoolean guards each of the two so repeated calls install at most one callback
 * set and one thread. sendStartupBroadcast announces the start only to receivers in the app's own
 * package.
 */
package app.patch.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.device2.AppContext;

/** Asks the patcher for a check when the app comes to the foreground, and every ten minutes from a background thread. */
public final class BackgroundMonitor {
    public static final String ACTION_STARTED = ".patch.STARTED";
    /**
     * compareAndSet on these flags lets only the first caller through, even when callers race on
     * different threads.
     */
    private static final AtomicBoolean registered = new AtomicBoolean();
    private static final AtomicBoolean started = new AtomicBoolean();
    /**
     * Counts the activities between onStart and onStop; lifecycle callbacks arrive on the main
     * thread, so a plain int is used.
     */
    private static int startedActivities;

    public static void registerLifecycleCallbacks() {
        Application application = AppContext.getApplication();
        // When there is no Application yet, nothing registers and the flag stays false, so a later
        // call can still register.
        if (application != null && registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    public static void startMonitorThread() {
        if (started.compareAndSet(false, true)) {
            Thread thread = new Thread(() -> {
                try {
                    while (true) {
                        // The thread sleeps first, so the first timed check comes ten minutes
                        // after start rather than at once.
                        Thread.sleep(TimeUnit.MINUTES.toMillis(10));
                        PatchUpdater.getInstance().scheduleCheck();
                    }
                } catch (InterruptedException ignored) {
                }
            }, "PatchMonitor");
            // The thread is a daemon so it does not keep the process alive, and an interrupt ends
            // the loop for good.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Tells the app's own receivers that the patcher has started. */
    public static void sendStartupBroadcast() {
        Context context = AppContext.getContext();
        // The action is the package name followed by .patch.STARTED, and setPackage limits
        // delivery to this app's receivers.
        context.sendBroadcast(new Intent(context.getPackageName() + ACTION_STARTED).setPackage(context.getPackageName()));
    }

    static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count, so only the step from 0 to 1, when the
            // app returns to the foreground, schedules a check; a second activity starting does
            // not.
            if (startedActivities++ == 0) {
                PatchUpdater.getInstance().scheduleCheck();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
