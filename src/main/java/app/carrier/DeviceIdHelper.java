/*
 * Caches the secure-settings device id in a volatile static, so later calls skip the content
 * resolver.
 */
package app.carrier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/** The device's Android id, read once and kept. */
public final class DeviceIdHelper {
    private static volatile String androidId;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A missing id is stored as the empty string, so it counts as cached and is not
                // asked for again.
                androidId = id != null ? id : "";
            } catch (RuntimeException e) {
                // A failed read is not cached, so the next call tries again.
                return "";
            }
        }
        return androidId;
    }
}
