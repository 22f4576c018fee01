package app.crash3;

import app.crash.report.CrashReport;

/**
 * A crash plugin: votes on each crash, adds its data to the report and runs after the report is sent.
 */
public abstract class BaseCrashHandler {

    public enum Result {
        KILL, KILL_DELAYED, IGNORE
    }

    public BaseCrashHandler() {
    }

    public void onReport(CrashReport report, Thread thread, Throwable ex) {
    }

    public Result handleCrash(Thread thread, Throwable ex) {
        return Result.KILL_DELAYED;
    }

    public void onAfterCrash() {
    }
}
