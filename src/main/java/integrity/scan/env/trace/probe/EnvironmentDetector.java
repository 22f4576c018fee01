/*
 * Runs separate checks on the app's own process and combines them in isEnvironmentSuspicious,
 * which stops at the first check that reports true. Each check catches its own exceptions and
 * returns false, so a failed inspection reads as a clean result. The checks look at the
 * files-directory path, how many installed packages share this app's package name, the user id
 * taken from the process uid, the lines of a decoded file path matched against fallbackNames, and
 * the class of an object obtained by reflection. Hits are reported through logResult, and no state
 * is kept between calls.
 */
package integrity.scan.env.trace.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import app.strings.StringDecoders;

import static sdk.core.guard.detect.util.DetectConstants.fallbackNames;
import static sdk.core.guard.detect.util.DetectLog.logResult;

/**
 * 运行环境检测
 */
public class EnvironmentDetector {
    /**
     * Loads a class by decoded name, creates it through its no-argument constructor, calls a
     * one-String method on it and compares the class of the returned object with an expected
     * decoded name. Any mismatch counts as a hook. A null return fails at getClass, and like any
     * other exception it ends in false.
     */
    public final boolean isReflectionHooked() {
        try {
            Class<?> clazz = Class.forName(StringDecoders.decodeString(""));
            Method methodGetMethod = clazz.getMethod(StringDecoders.decodeString(""), String.class);
            Object methodInvoke = methodGetMethod.invoke(clazz.newInstance(), StringDecoders.decodeString(""));
            String invokerClassName = methodInvoke.getClass().getName();
            if (!StringDecoders.decodeString("").equals(invokerClassName)) {
                logResult(StringDecoders.decodeString("") + invokerClassName);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null context or files directory throws inside the try and yields false. The first
     * fallbackNames entry found in the path ends the scan.
     */
    public final boolean hasSuspiciousDataPath(Context context) {
        try {
            String filesDirPath = context.getFilesDir().getPath();
            for (String name : fallbackNames) {
                if (filesDirPath.contains(name)) {
                    logResult(StringDecoders.decodeString(""));
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final boolean hasNonZeroUserId() {
        try {
            // Android packs the user id into the uid as uid / 100000: uid 10123 gives user 0,
            // while uid 1010123 gives user 10 and is flagged.
            int uid = android.os.Process.myUid() / 100000;
            if (uid != 0) {
                logResult(StringDecoders.decodeString(""));
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A package name normally appears once in the installed list, so more than one entry with this
     * app's own name is treated as a duplicate install.
     */
    public final boolean hasDuplicatePackage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            int occurrences = 0;
            for (PackageInfo pkg : packages) {
                if (packageName.equals(pkg.packageName)) {
                    occurrences++;
                }
            }
            if (occurrences > 1) {
                logResult(StringDecoders.decodeString(""));
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reads the decoded file line by line and returns on the first line containing any
     * fallbackNames entry. A missing or unreadable file is caught and gives false.
     */
    public final boolean hasInjectedLibrary() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(StringDecoders.decodeString("")));

            String line;
            while ((line = reader.readLine()) != null) {
                for (String fallback : fallbackNames) {
                    if (line.contains(fallback)) {
                        logResult(StringDecoders.decodeString("") + fallback);
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on every exit, including the early return on a hit, so the reader is always
            // closed once it has been opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * The order decides which checks run, because || stops at the first true. The reflection check
     * is last and is skipped whenever any earlier check hits. The final verdict is logged either
     * way.
     */
    public boolean isEnvironmentSuspicious(Context context) {
        boolean isEnvSuspicious = hasSuspiciousDataPath(context)
                || hasDuplicatePackage(context)
                || hasNonZeroUserId()
                || hasInjectedLibrary()
                || isReflectionHooked();
        logResult(StringDecoders.decodeString("") + isEnvSuspicious);
        return isEnvSuspicious;
    }
}
