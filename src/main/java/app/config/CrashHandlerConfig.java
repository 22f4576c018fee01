/*
 * Holds what the crash handler needs to know about the app: identity read from the Application and
 * its package manager, a plugin list, and flags that callers set directly on public fields.
 * Package details are looked up again on each call. When they are missing, the getters return null
 * or -1 rather than throwing.
 */
package app.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.crash3.BaseCrashHandler;
import app.report.CrashFilter;

/**
 * Configuration of the crash handler: the app's identity, its plugins and the handling flags.
 */
public class CrashHandlerConfig {
    public final Application application;
    /**
     * getPlugins returns this same list as is, so callers add plugins to it directly.
     */
    public final List<BaseCrashHandler> plugins = new ArrayList<>();
    public String processName;
    /**
     * Logging starts on; useActivity and wrapEnabled start off, and wrapFilter stays null until it
     * is set.
     */
    public boolean loggingEnabled = true;
    public boolean useActivity;
    public boolean wrapEnabled;
    public CrashFilter wrapFilter;

    public CrashHandlerConfig(Application application) {
        this.application = application;
    }

    public List<BaseCrashHandler> getPlugins() {
        return plugins;
    }

    public Application getApplication() {
        return application;
    }

    public String getProcessName() {
        return processName;
    }

    public String getAppLabel() {
        ApplicationInfo info = application.getApplicationInfo();
        return String.valueOf(info.loadLabel(application.getPackageManager()));
    }

    public int getAppIcon() {
        return application.getApplicationInfo().icon;
    }

    public String getAppPackageName() {
        return application.getPackageName();
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // -1 marks that the package info could not be read.
        return info != null ? info.versionCode : -1;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean shouldUseActivity() {
        return useActivity;
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public CrashFilter getWrapFilter() {
        return wrapFilter;
    }

    PackageInfo packageInfo() {
        try {
            // Flags 0 asks only for the basic package fields, which include the version name and
            // code.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
