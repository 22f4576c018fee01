package platform.crash.report;

import android.app.Application;

import java.io.File;

/**
 * Native crash capture: keeps its records under the app's files, one directory per app version.
 * No native library is loaded on this build, so no record is ever written here by a signal handler.
 */
public final class CrashNative {
    public static boolean debugReport;
    public static Application application;
    public static CrashTagProvider tagProvider;

    public static void enableDebugReport() {
        debugReport = true;
    }

    public static void start(Application app, CrashTagProvider provider) {
        application = app;
        tagProvider = provider;
        recordDir().mkdirs();
    }

    public static boolean hasRecord(String version) {
        if (application == null || version == null) {
            return false;
        }
        String[] records = new File(recordDir(), version).list();
        return records != null && records.length > 0;
    }

    static File recordDir() {
        return new File(application.getFilesDir(), "native_crash");
    }
}
