package app.crash;

import android.content.Context;

/**
 * Creates a fresh crash report in its own timestamped directory.
 */
public final class ConfigSettings {

    public static CoroutineContext createReport(Context context, Throwable error) {
        return new CoroutineContext(CacheDirs.newTimestampDir(context),
                CacheDirs.newTimestampFile(context), error);
    }
}
