package app.crash;

import android.content.Context;

/**
 * Creates a fresh crash report in its own timestamped directory.
 */
public final class CrashReportFactory {

    public static DirectoryCrashReport createReport(Context context, Throwable error) {
        return new DirectoryCrashReport(CacheDirs.newTimestampDir(context),
                CacheDirs.newTimestampFile(context), error);
    }
}
