/*
 * An immutable value holder that splits a device report into device values, app values and
 * connection values. Each field is assigned once in its constructor and never changes. Nothing
 * here reads the device; every value comes from the caller.
 */
package app.api.report;

import android.content.Context;

import java.util.List;

/** The device report: device, app and connection values. */
public class DeviceReport {
    public final DeviceInfo device;
    public final AppInfo app;
    public final ConnectionInfo connection;

    /**
     * The three parts are stored as given, and any of them may be null.
     */
    public DeviceReport(DeviceInfo device, AppInfo app, ConnectionInfo connection) {
        this.device = device;
        this.app = app;
        this.connection = connection;
    }

    /**
     * App, install and identifier values of the report.
     */
    public static class AppInfo {
        public final String androidId, serial, bootId, packageName;
        public final int versionCode;
        public final String buildTag, signatureHex, installer;
        public final long firstInstall, lastUpdate;
        /**
         * A short holds -32768 to 32767, so flags have to fit into 16 bits before they are passed
         * in.
         */
        public final short appFlags;
        public final List<String> netInterfaces;
        public final String carrier, processName, sdkTag;

        /**
         * Arguments are positional and many of them are Strings of the same type. Swapping two of
         * them, such as serial and bootId, still compiles and silently puts each value in the
         * wrong field.
         */
        public AppInfo(String androidId, String serial, String bootId, String packageName, int versionCode,
                       String buildTag, String signatureHex, String installer, long firstInstall, long lastUpdate,
                       short appFlags, List<String> netInterfaces, String carrier, String processName, String sdkTag) {
            this.androidId = androidId;
            this.serial = serial;
            this.bootId = bootId;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.buildTag = buildTag;
            this.signatureHex = signatureHex;
            this.installer = installer;
            this.firstInstall = firstInstall;
            this.lastUpdate = lastUpdate;
            this.appFlags = appFlags;
            // The list reference is stored, not copied, so later changes to the caller's list show
            // up in this report.
            this.netInterfaces = netInterfaces;
            this.carrier = carrier;
            this.processName = processName;
            this.sdkTag = sdkTag;
        }
    }

    public static class DeviceInfo {
        public final String deviceId, oaid;
        public final boolean flagA;
        public final byte byteA, byteB;
        public final String extra, locale, timezone;
        public final long time;
        /**
         * Both are shorts, capped at 32767. For example, a value of 40000 cannot be stored, so the
         * caller must narrow or clamp it before passing it in.
         */
        public final short tzOffsetMinutes, freeMemMb;
        public final int totalMemMb, sdkInt;
        public final String osRelease;
        public final boolean adb, flagB;
        public final long uptimeMs;
        public final String versionA, versionB;

        /**
         * Twenty positional arguments, with runs of Strings, shorts and booleans next to each
         * other. A swapped pair of the same type compiles without error, so match the order
         * against the field list.
         */
        public DeviceInfo(Context context, String deviceId, String oaid, boolean flagA, byte byteA, byte byteB,
                          String extra, String locale, String timezone, long time, short tzOffsetMinutes,
                          short freeMemMb, int totalMemMb, int sdkInt, String osRelease, boolean adb, boolean flagB,
                          long uptimeMs, String versionA, String versionB) {
            this.deviceId = deviceId;
            this.oaid = oaid;
            this.flagA = flagA;
            this.byteA = byteA;
            this.byteB = byteB;
            this.extra = extra;
            this.locale = locale;
            this.timezone = timezone;
            this.time = time;
            this.tzOffsetMinutes = tzOffsetMinutes;
            this.freeMemMb = freeMemMb;
            this.totalMemMb = totalMemMb;
            this.sdkInt = sdkInt;
            this.osRelease = osRelease;
            this.adb = adb;
            this.flagB = flagB;
            this.uptimeMs = uptimeMs;
            this.versionA = versionA;
            this.versionB = versionB;
        }
    }

    public static class ConnectionInfo {
        public final String extra;
        public final boolean vpn, proxy;
        /**
         * A single int that carries whichever of the two values the caller supplies. Nothing here
         * records which one it is.
         */
        public final int proxyOrNetType;

        public ConnectionInfo(String extra, boolean vpn, boolean proxy, int proxyOrNetType) {
            this.extra = extra;
            this.vpn = vpn;
            this.proxy = proxy;
            this.proxyOrNetType = proxyOrNetType;
        }
    }
}
