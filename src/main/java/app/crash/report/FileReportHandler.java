/*
 * Crash handler that attaches one file, at a fixed decoded path, to each report's in-memory store,
 * and ignores any error so that reporting continues.
 */
package app.crash.report;

import java.io.File;

import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.strings.StringDecoders;

public class FileReportHandler extends BaseCrashHandler {

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable throwable) {
        File reportFile = new File(StringDecoders.decodeString(""));
        try {
            report.getMemoryStore().putFile(StringDecoders.decodeString(""), reportFile);
        } catch (Throwable unused) {
        }
    }

}
