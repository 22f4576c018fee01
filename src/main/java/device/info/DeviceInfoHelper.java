/*
 * Gathers app, device and connection details into DeviceReport parts. Each collector reads a
 * FlagSet from the DeviceInfoProvider and gathers a value only when its bit is set, otherwise
 * passing a default such as null, -1 or false. collectAll runs the three collectors in order and
 * combines their results. collectNetworkInfo passes the network type name it resolved to
 * isVpnActive, which uses that name only below Lollipop.
 */
package device.info;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import app.api.FlagSet;
import app.api.report.DeviceInfoProvider;
import app.api.report.DeviceReport;
import app.device2.AppContext;
import app.carrier.EnvironmentCheck;
import app.carrier.HexEncoder;
import app.carrier.OaidServiceConnection;
import app.carrier.PrefStore;
import app.carrier.ServiceLocator;
import app.network.NetworkUtils;
import app.strings.StringDecoders;

public class DeviceInfoHelper {

    /**
     * Returns null when the package's own PackageInfo cannot be read; bit 512 adds the hex
     * signature and bit 2048 fills appFlags.
     */
    public static DeviceReport.AppInfo collectAppInfo(final Context context, final DeviceInfoProvider adapter, final Properties extras) {
        final FlagSet flags = adapter.getFlags();
        final String androidId = adapter.getAndroidId(context);
        final String serial = adapter.getSerialNumber(context);
        final String bootId = adapter.getBootId();
        final String pkgName = context.getPackageName();
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (Exception e) {}
        if (packageInfo == null) return null;
        final String buildTag = adapter.getBuildTag();
        String signatureHex = null;
        if (flags.hasFlag(512)) signatureHex = HexEncoder.encode(adapter.getSignatureSource());
        // When PrefStore reports the device flagged, the installer name is replaced by an empty
        // string; otherwise getInstallerPackageName may return null.
        final String installerName = PrefStore.isDeviceFlagged() ? "" : pm.getInstallerPackageName(pkgName);
        // Bit 1 marks a system app and bit 2 a granted permission, so a system app holding it gets
        // 3.
        short appFlags = 0;
        if (flags.hasFlag(2048)) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appFlags |= 1;
            }
            if (ContextCompat.checkSelfPermission(context, StringDecoders.decodeString("")) == PackageManager.PERMISSION_GRANTED) {
                appFlags |= 2;
            }
        }
        final List<String> netInterfaces = adapter.getInterfaceNames(context);
        final String carrier = adapter.getCarrierName(context);
        final String procName = AppContext.getProcessName();
        final String sdkVersion = adapter.getSdkTag();

        // Install and update times are epoch milliseconds taken from PackageInfo.
        return new DeviceReport.AppInfo(androidId, serial, bootId, pkgName, AppContext.getAppVersionCode(), buildTag, signatureHex, installerName, packageInfo.firstInstallTime, packageInfo.lastUpdateTime, appFlags, netInterfaces, carrier, procName, sdkVersion
        );
    }

    /**
     * The app part can be null when collectAppInfo cannot read the package; device and connection
     * are still built.
     */
    public static DeviceReport collectAll(final Context ctx, final DeviceInfoProvider adapter) {
        final DeviceReport.DeviceInfo device = collectDeviceInfo(ctx, adapter, null);
        final DeviceReport.AppInfo app = collectAppInfo(ctx, adapter, null);
        final DeviceReport.ConnectionInfo connection = collectNetworkInfo(ctx, adapter, null);
        return new DeviceReport(device, app, connection);
    }

    @SuppressWarnings("deprecation")
    public static boolean isVpnActive(final Context ctx, final String activeName) {
        final ConnectivityManager cm = (ConnectivityManager) ServiceLocator.getService(ctx, StringDecoders.decodeString(""));
        boolean isVpn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                final NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                if (caps != null) {
                    isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Network[] networks = cm.getAllNetworks();
            if (networks != null) {
                for (Network net : networks) {
                    final NetworkInfo nInfo = cm.getNetworkInfo(net);
                    if (nInfo != null && nInfo.isConnected()) {
                        final NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                        if (caps != null) {
                            isVpn |= caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(activeName)) {
                isVpn = activeName.startsWith(StringDecoders.decodeString(""));
            }
        }
        return isVpn;
    }


    /**
     * Bit 2 adds the device id, bit 131072 the OAID, 8192 the OS release, 262144 the ADB check, 64
     * uptime, and 128 and 256 the versions of two packages.
     */
    public static DeviceReport.DeviceInfo collectDeviceInfo(final Context ctx, final DeviceInfoProvider adapter, final Properties opts) {
        final FlagSet fs = adapter.getFlags();
        String sn = null;
        if (fs.hasFlag(2)) {
            sn = AppContext.getDeviceId();
        }
        String oaa = null;
        if (fs.hasFlag(128 * 1024)) {
            oaa = OaidServiceConnection.oaid;
        }

        // With a null receiver nothing is registered, so no unregister is needed.
        ctx.registerReceiver(null, new IntentFilter(StringDecoders.decodeString("")));
        String inputLang = null;
        // A non-empty override from the provider wins over the first default locale.
        String _lang = adapter.getLocaleOverride();
        if (!TextUtils.isEmpty(_lang)) {
            inputLang = _lang;
        } else {
            inputLang = LocaleListCompat.getDefault().get(0).toString();
        }
        String timezone = adapter.getTimezoneName();
        long aiTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // The offset in milliseconds at the current instant becomes minutes, so daylight saving is
        // included: UTC+05:30 gives 19800000 ms, which is 330, and UTC-8 gives -480.
        final short tzOffsetMinutes = (short) (c.getTimeZone().getOffset(c.getTimeInMillis()) / 1000 / 60);
        int totalMemMb = -1;
        short freeMemMb = -1;
        final int os = Build.VERSION.SDK_INT;
        String osVers = null;
        boolean isAdb = false;
        // -1 stays when bit 64 is off; otherwise it is milliseconds since boot, counting deep
        // sleep.
        long rawUptime = -1;

        if (fs.hasFlag(8 * 1024)) {
            osVers = Build.VERSION.RELEASE;
        }
        if (fs.hasFlag(256 * 1024)) {
            isAdb = EnvironmentCheck.isAdbEnabled(ctx);
        }
        if (fs.hasFlag(64)) {
            rawUptime = SystemClock.elapsedRealtime();
        }
        PackageManager manager = ctx.getPackageManager();
        // Each version keeps this decoded default unless its flag is set and the package lookup
        // succeeds; any Throwable, such as NameNotFoundException, is ignored.
        String adv = StringDecoders.decodeString("");
        String edv = StringDecoders.decodeString("");
        if(fs.hasFlag(128))
            try {
                adv = manager.getPackageInfo(StringDecoders.decodeString(""), 0).versionName;
            } catch (Throwable ignored) {}
        if(fs.hasFlag(256))
            try {
                edv = manager.getPackageInfo(StringDecoders.decodeString(""), 0).versionName;
            } catch (Throwable ignored) {}

        return new DeviceReport.DeviceInfo(ctx, sn, oaa, false, (byte) -1, (byte) -1, null, inputLang, timezone, aiTime, tzOffsetMinutes, freeMemMb, totalMemMb, os, osVers, isAdb, false, rawUptime, adv, edv);
    }

    /**
     * Bit 4 enables the VPN check, bit 8 the proxy-host check and bit 16 the proxy type.
     */
    public static DeviceReport.ConnectionInfo collectNetworkInfo(final Context ctx, final DeviceInfoProvider adapter, final Properties opts) {
        final FlagSet fs = adapter.getFlags();
        
        // The provider's type name is preferred; the ConnectivityManager fallback runs only when
        // it is null, and reads the active network only if the permission is granted.
        String netType = adapter.getActiveTypeName();
        if(netType == null) {
            try {
                ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(StringDecoders.decodeString(""));
                NetworkInfo info = null;
                if (ContextCompat.checkSelfPermission(ctx, StringDecoders.decodeString("")) == PackageManager.PERMISSION_GRANTED) {
                    info = conn.getActiveNetworkInfo();
                }
                if (info != null) {
                    netType = info.getTypeName();
                }
            } catch (Exception e0) {}
        }
        
        boolean isVpn = fs.hasFlag(4) ? isVpnActive(ctx, netType) : false;

        boolean hasProxy = false;
        if (fs.hasFlag(8)) {
            // The host of the global default proxy; null or empty counts as no proxy.
            final String host = Proxy.getDefaultHost();
            hasProxy = !TextUtils.isEmpty(host);
        }


        // -1 means bit 16 was off, so a provider result of 0 is the only case that queries
        // NetworkUtils.
        int proxyType = -1;
        if (fs.hasFlag(16)) {
            proxyType = adapter.getProxyType();
            // Fall back to querying the current network type when the provider reports none
            if (proxyType == 0) {
                proxyType = NetworkUtils.getCurrentNetworkType(ctx);
            }
        }

        return new DeviceReport.ConnectionInfo(null, isVpn, hasProxy, proxyType);
    }
}
