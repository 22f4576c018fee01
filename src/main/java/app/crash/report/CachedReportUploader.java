/*
 * Crash handler that, when a report is produced, looks for a subdirectory of the app's external
 * cache directory and attaches each file in it to the report's file store. Before listing the
 * files, it calls a static method found by reflection. After each file is saved, it sets a report
 * strategy to secondary. A file whose name lacks a given prefix gets that prefix added. A failure
 * on one file is ignored, so the remaining files are still attached.
 */
package app.crash.report;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.strings.StringDecoders;

public class CachedReportUploader extends BaseCrashHandler {

    public final Context context;

    /**
     * The context is kept so that the external cache directory can be resolved at report time
     * rather than at construction.
     */
    public CachedReportUploader(Context context) {
        this.context = context;
    }

    // Calls a static one-String method looked up by reflection, ignoring any failure.
    public final void invokeStaticMethod(String argument) {
        try {
            Method method = Class.forName(StringDecoders.decodeString(""))
                    .getMethod(StringDecoders.decodeString(""), String.class);
            method.setAccessible(true);
            method.invoke(null, argument);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable throwable) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return; // external storage is not available
        }
        // The path is built by joining strings rather than with new File(parent, child), so any
        // separator must come from the decoded suffix.
        File cacheDir = new File(externalCacheDir.getPath() + StringDecoders.decodeString(""));
        if (cacheDir.exists()) {
            invokeStaticMethod(StringDecoders.decodeString(""));

            // listFiles returns null when the path is not a directory or cannot be read, so that
            // case skips the loop.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        String fileName = file.getName();
                        if (!fileName.startsWith(StringDecoders.decodeString(""))) {
                            fileName = StringDecoders.decodeString("") + fileName;
                        }
                        report.getFileStore().saveFile(fileName, file);
                        report.setStrategy(StringDecoders.decodeString(""), CrashReport.Strategy.SECONDARY);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }
}
