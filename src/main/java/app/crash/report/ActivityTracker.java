/*
 * Records each activity lifecycle callback as an activity-name-plus-event string in a static
 * fixed-size ring buffer, and keeps a weak reference to the most recently created activity. When a
 * report is built, onReport copies the buffered entries, oldest first, into the report's memory
 * store under one key. After the crash, onAfterCrash finishes the remembered activity. The buffer,
 * its index and the current activity are static, so all instances share them, and logLock guards
 * every buffer read and write.
 */
package app.crash.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.crash3.BaseCrashHandler;
import app.strings.StringDecoders;

import java.lang.ref.WeakReference;

/**
 * 描述: 只记录 Activity 的生命周期，并在崩溃时写入崩溃报告里
 */
public class ActivityTracker extends BaseCrashHandler implements Application.ActivityLifecycleCallbacks {

    public Application application;

    public ActivityTracker(Application app) {
        this.application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static final String activityLogKey = StringDecoders.decode("");
    public static final Object logLock = new Object();
    /**
     * Must not exceed the length of logEntries (50), because it bounds both the write index and
     * the read loops.
     */
    public static int maxLogEntries = 50;
    /**
     * The slot the next entry goes into; once the buffer has wrapped, this slot also holds the
     * oldest entry.
     */
    public static int logIndex = 0;
    public static String[] logEntries = new String[50];
    public static void appendLog(String activity, String event) {
        // Buffer events in a ring buffer that keeps the last maxLogEntries of them;
        // they are written to the report in uncaughtException.
        final String log = activity + StringDecoders.decode("") + event;
        synchronized(logLock) {
            // Wrap before writing: after 50 appends logIndex is 50, so the 51st append resets it
            // to 0 and overwrites the first entry.
            if (logIndex >= maxLogEntries) {
                logIndex = 0;
            }
            logEntries[logIndex] = log;
            logIndex++;
        }
    }

    /**
     * A weak reference, so holding it does not keep a finished activity alive; it is overwritten
     * on each create, so it tracks the last created activity, not the last resumed one.
     */
    public static WeakReference<Activity> currentActivity;

    @Override
    public void onAfterCrash() {
        // The reference or the activity it points to may already be gone; only a live activity is
        // finished and the reference cleared.
        if (currentActivity != null) {
            Activity currentActivityInstance = currentActivity.get();
            if (currentActivityInstance != null) {
                currentActivityInstance.finish();
                currentActivity = null;
            }
        }
    }

    public final void writeActivityLog(CrashReport report) {
        synchronized(logLock) {
            StringBuilder out = new StringBuilder();
            try {
                int i = 0;
                int seq = 0;
                // Reading from logIndex to the end and then from 0 to logIndex gives oldest to
                // newest. For example, after 52 appends logIndex is 2, so slots 2..49 are read
                // before 0..1; before any wrap, the first loop finds only null slots.
                for (i = logIndex; i < maxLogEntries; i++) {
                    if (logEntries[i] != null) {
                        // seq counts only the non-null entries, so numbering starts at 0 whatever
                        // slot comes first.
                        out.append(seq);
                        out.append(StringDecoders.decode(""));
                        out.append(logEntries[i]);
                        out.append(StringDecoders.decode(""));
                        seq++;
                    }
                }
                for (i = 0; i < logIndex; i++) {
                    if (logEntries[i] != null) {
                        out.append(seq);
                        out.append(StringDecoders.decode(""));
                        out.append(logEntries[i]);
                        out.append(StringDecoders.decode(""));
                        seq++;
                    }
                }
            } catch (Throwable th) {}

            // Stored even if a loop threw, so the report keeps whatever part of the log was built.
            report.getMemoryStore().putProperty(activityLogKey, out.toString());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
        // Drop the reference only if the destroyed activity is the current one.
        if (currentActivity!= null && activity == currentActivity.get()) {
            currentActivity.clear();
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        appendLog(activity.getClass().getSimpleName(), StringDecoders.decode(""));
    }

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable ex) {
        // writeActivityLog holds logLock, so appends from other threads wait until the snapshot is
        // stored.
        writeActivityLog(report);
    }
}
