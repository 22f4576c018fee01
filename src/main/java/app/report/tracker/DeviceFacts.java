/*
 * Resolves each device fact by asking the host's VersionProvider first and falling back to the
 * device's own value when the host gives null or an empty string. For example, a provider
 * returning "" from getOsVersion yields AppContext.getOsVersion().
 */
package app.report.tracker;

import android.os.Build;
import android.text.TextUtils;

import app.bootstrap.VersionProvider;
import app.device2.AppContext;

/** Device facts for the stats side: the host's value, else the device's own. */
public final class DeviceFacts {

    public static String getDeviceId(VersionProvider provider) {
        String id = provider.getDeviceId();
        return TextUtils.isEmpty(id) ? AppContext.getDeviceId() : id;
    }

    public static String getOsVersion(VersionProvider provider) {
        String os = provider.getOsVersion();
        return TextUtils.isEmpty(os) ? AppContext.getOsVersion() : os;
    }

    public static String getManufacturer(VersionProvider provider) {
        String manufacturer = provider.getManufacturer();
        return TextUtils.isEmpty(manufacturer) ? Build.MANUFACTURER : manufacturer;
    }
}
