package app.crash;

import android.content.Context;

import app.config.CrashHandlerConfig;
import tasks.TaskCallback;
import tasks.TaskRunner;

/**
 * Records when a report was last handed to the upload side and schedules the clean-up of stale report files.
 */
public class CrashRecoveryManager {
    public static final String LAST_CHECK_KEY = "crash_last_check";

    public final Context context;
    public final CrashHandlerConfig config;

    public CrashRecoveryManager(Context context, CrashHandlerConfig config) {
        this.context = context;
        this.config = config;
    }

    public void scheduleCheck(long delayMs) {
        TaskRunner.delay(delayMs).then(new TaskCallback<Void>() {
            @Override
            public Void onComplete(TaskRunner<Void> task) {
                CacheDirs.deleteExpiredEntries(context);
                return null;
            }
        });
    }

    public void recordCheckTime() {
        PrefsHelper.setPrefLong(context, LAST_CHECK_KEY, System.currentTimeMillis());
    }
}
