/*
 * Sets up crash reporting in two ways. init configures the Bugly CrashReport library with a
 * channel, a version, an upload-process flag and a device-id user entry. initDebug sets the shared
 * static debugMode flag and starts native crash capture. The flag links the two: init enables
 * native debug reporting at its end only if debugMode is already true, so initDebug must run
 * before init for that to happen.
 */
package app.crash.bugly;

import static app.strings.StringDecoders.decodeString;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import platform.crash.report.CrashNative;
import platform.crash.report.CrashTagProvider;
import app.device2.AppContext;

public final class CrashReporter {

    /**
     * This static flag is not synchronized; initDebug sets it and init reads it.
     */
    public static boolean debugMode;

    public static final Companion INSTANCE = new Companion();

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static final class Companion {

        public Companion() {
        }

        public void init(Application application, String appId) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            strategy.setAppChannel(decodeString("") + AppContext.getChannel());
            strategy.setAppVersion(AppContext.getAppVersionName());
            // Upload is allowed only when the current process name equals the package name, so
            // every other process of the app passes false.
            strategy.setUploadProcess(application.getPackageName().equals(AppContext.getProcessName()));

            String deviceId = AppContext.getDeviceId();
            CrashReport.putUserData(application,
                    decodeString(""), deviceId);

            // The third argument gives the library false as its debug flag, while native debug
            // reporting is switched on separately just below.
            CrashReport.initCrashReport(application, appId, false, strategy);

            if (getDebugMode()) {
                CrashNative.enableDebugReport();
            }
        }

        public boolean hasCrashRecord(String version) {
            return CrashNative.hasRecord(version);
        }

        // Turns on debug mode and starts native crash capture tagged with the app id.
        public void initDebug(Application application, String appId) {
            CrashReporter.setDebugMode(true);

            CrashNative.start(application, new CrashTagProvider() {
                @Override
                public String getTag() {
                    return decodeString("") + appId + decodeString("");
                }
            });
        }
    }
}
