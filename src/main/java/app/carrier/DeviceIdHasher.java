package app.carrier;

import android.content.Context;

import app.device2.AppContext;

/**
 * The device id sent with API calls: a hash of the device, the app and its version.
 */
public final class DeviceIdHasher {
    public static final DeviceIdHasher instance = new DeviceIdHasher();

    public static DeviceIdHasher getInstance() {
        return instance;
    }

    public String getDeviceId(Context context, String appId, String versionName, String extra) {
        return Hashes.hash(AppContext.getDeviceId() + context.getPackageName() + appId + versionName + extra);
    }
}
