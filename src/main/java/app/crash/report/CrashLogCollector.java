/*
 * At crash time, attaches log output for the app's package to the report. It first scans a log
 * file at a fixed path. From there it copies into a report file the lines from one holding both a
 * marker and the package name up to one holding a closing marker. If such a stretch is found, it
 * returns there. Otherwise it saves each file in a fixed directory whose name contains the package
 * name as an attachment. Errors in either step are swallowed so reporting carries on.
 */
package app.crash.report;

import android.content.Context;

import app.crash3.BaseCrashHandler;
import app.fileutil.FileUtils;
import app.strings.StringDecoders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

/**
 * 描述: 崩溃时，获取崩溃日志
 */
public class CrashLogCollector extends BaseCrashHandler {

    public Context context;

    public CrashLogCollector(Context context) {
        this.context = context;
    }

    public static boolean isPackageLogFile(String path) {
        // True only for a non-null path that starts with a fixed prefix.
        return path != null &&  path.startsWith(StringDecoders.decode(""));
    }

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable ex){
        final String packageName = context.getPackageName();
        boolean hasByPackage = false;
        File logcatPackageFile = new File(StringDecoders.decode(""));
        if (logcatPackageFile.exists()) {
            try {
                File logcatCropFile = report.getFileStore().getFile(StringDecoders.decode(""));
                // The strategy is set before scanning, so it stays set even when no package
                // section is found and the crop file is deleted.
                report.setStrategy(StringDecoders.decode(""), CrashReport.Strategy.SECONDARY);

                BufferedReader br = new BufferedReader(new FileReader(logcatPackageFile));
                FileWriter fw = new FileWriter(logcatCropFile);

                // capture is on from an opening line to the next closing line; hasByPackage
                // records whether any opening line was seen.
                boolean capture = false;
                String line;
                String prevLine = "";
                while ((line = br.readLine()) != null) {
                    if (!capture && line.contains(StringDecoders.decode("")) && line.contains(packageName)) {
                        capture = true;
                        hasByPackage = true;
                    }
                    // While capturing, write the line preceding the current one.
                    if (capture) {
                        // prevLine lags by one line. On the opening pass the line before it is
                        // written (an empty line if it is the first), and the opening line itself
                        // is written on the next pass.
                        fw.write(prevLine + "\n");
                    }
                    // On a closing line, the line before it and then the closing line are written,
                    // and capture stops. A later opening line can start capture again.
                    if (capture && line.contains(StringDecoders.decode(""))) {
                        capture = false;
                        fw.write(line + "\n");
                    }
                    prevLine = line;
                }

                fw.flush();
                FileUtils.closeQuietly(fw);
                FileUtils.closeQuietly(br);
                // With no opening line nothing was written, so the empty crop file is removed.
                if (!hasByPackage && logcatCropFile.exists()) {
                    logcatCropFile.delete();
                }
            } catch (Throwable e) {
            }
        }

        // The package's section was found in the log, so no further files are attached.
        if (hasByPackage) {
            return;
        }

        File logDirFile = new File(StringDecoders.decode(""));
        if (logDirFile.exists()) {
            File[] files = logDirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contains(packageName);
                }
            });

            if (files != null) {
                for (File f : files) {
                    try {
                        String attachmentName = f.getName();
                        // Names lacking the prefix get it prepended, so every attachment name
                        // starts with it.
                        if (!attachmentName.startsWith(StringDecoders.decode(""))) {
                            attachmentName = StringDecoders.decode("") + attachmentName;
                        }
                        report.getFileStore().saveFile(attachmentName, f);
                        report.setStrategy(StringDecoders.decode(""), CrashReport.Strategy.SECONDARY);
                    } catch (Throwable th) {
                    }
                }
            }
        }
        }
}
