/*
 * Supplies the VersionProvider values the stats side reads. App and device facts come from
 * AppContext; channel, app id and server URL come from the Sdk singleton; the manufacturer comes
 * from Build. Each getter reads its source at call time and nothing is cached here, while debug,
 * tags and region are fixed values.
 */
package app.report.tracker;

import android.os.Build;

import java.util.Collections;
import java.util.List;

import app.device2.AppContext;
import sdk.core.Sdk;

/** This app as the stats side sees it: its facts from AppContext, its server from Sdk. */
public class AppReporter extends ReporterBase {

    @Override
    public String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    @Override
    public String getDeviceId() {
        return AppContext.getDeviceId();
    }

    @Override
    public String getChannel() {
        return Sdk.instance.getChannel();
    }

    @Override
    public String getAppId() {
        return Sdk.instance.getAppId();
    }

    @Override
    public int getVersionCode() {
        return AppContext.getAppVersionCode();
    }

    @Override
    public String getVersionName() {
        return AppContext.getAppVersionName();
    }

    @Override
    public boolean isDebug() {
        // Every build is reported as non-debug, whatever its build type.
        return false;
    }

    @Override
    public String getOsVersion() {
        return AppContext.getOsVersion();
    }

    @Override
    public List<String> getTags() {
        return Collections.emptyList();
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getBaseUrl() {
        // Read from Sdk.instance on each call, so Sdk has to be set up before the stats side asks.
        return Sdk.instance.getServerUrl();
    }
}
