package app.bootstrap;

import java.util.List;

/** What the host app tells the stats side about itself (made by reflection from a class name). */
public interface VersionProvider {
    String getPackageName();

    String getDeviceId();

    String getChannel();

    String getAppId();

    int getVersionCode();

    String getVersionName();

    boolean isDebug();

    String getOsVersion();

    List<String> getTags();

    String getManufacturer();

    String getRegion();

    /** The log server the batches are uploaded to. */
    String getBaseUrl();
}
