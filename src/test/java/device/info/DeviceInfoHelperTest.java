/*
 * Checks that DeviceInfoHelper.collectAll fills a DeviceReport only with the values whose bits are
 * set in the provider's FlagSet. The stub Provider returns fixed values. The test plants the
 * Android id, the adb setting and an active Wi-Fi network in Robolectric's settings and
 * connectivity shadows. It then compares a report built with five bits set against one built with
 * none.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.api.FlagSet;
import app.api.report.DeviceInfoProvider;
import app.api.report.DeviceReport;
import app.device2.AppContext;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHelperTest {

    /**
     * Returns a fixed value from every provider method; the flags passed to the constructor decide
     * which of them a report takes.
     */
    private static final class Provider implements DeviceInfoProvider {
        final FlagSet flags;

        Provider(long bits) {
            flags = new FlagSet(bits);
        }

        @Override public FlagSet getFlags() { return flags; }
        @Override public String getAndroidId(Context context) { return "aid"; }
        @Override public String getSerialNumber(Context context) { return "sn"; }
        @Override public String getBootId() { return "boot"; }
        @Override public String getBuildTag() { return "tag"; }
        /**
         * These two bytes should come out as the lowercase hex "0aff" in the report.
         */
        @Override public byte[] getSignatureSource() { return new byte[]{0x0a, (byte) 0xff}; }
        @Override public List<String> getInterfaceNames(Context context) { return Collections.singletonList("wlan0"); }
        @Override public String getCarrierName(Context context) { return "carrier"; }
        @Override public String getSdkTag() { return "sdk"; }
        @Override public String getLocaleOverride() { return null; }
        @Override public String getTimezoneName() { return "tz"; }
        @Override public String getActiveTypeName() { return "WIFI"; }
        /**
         * Zero here makes the report fall back to the network type, as the full report shows.
         */
        @Override public int getProxyType() { return 0; }
    }

    @Test
    public void reportHoldsOnlyTheFlaggedValues() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext is attached before the helper and getAppVersionCode below read through it.
        AppContext.attach(app);
        // The report's device id comes from this setting, not from the provider's "aid".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // A value of 1 is what turns the report's adb flag on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // device id, uptime, signature, proxy type, adb; no VPN check (its service name is hidden)
        DeviceReport full = DeviceInfoHelper.collectAll(app, new Provider(2 | 16 | 64 | 512 | 256 * 1024));
        assertEquals(app.getPackageName(), full.app.packageName);
        assertEquals(AppContext.getAppVersionCode(), full.app.versionCode);
        // 0x0a prints as "0a" and 0xff, which is -1 as a signed byte, as "ff".
        assertEquals("0aff", full.app.signatureHex);
        assertEquals("device-1", full.device.deviceId);
        assertTrue(full.device.adb);
        assertTrue(full.device.uptimeMs >= 0);
        // the provider knows no proxy type: the current network's type stands in
        assertEquals(ConnectivityManager.TYPE_WIFI, full.connection.proxyOrNetType);

        // With no bits set, the checked values fall back to empty forms: null for strings, false
        // for adb and -1 for numbers.
        DeviceReport bare = DeviceInfoHelper.collectAll(app, new Provider(0));
        assertNull(bare.app.signatureHex);
        assertNull(bare.device.deviceId);
        assertFalse(bare.device.adb);
        assertEquals(-1, bare.device.uptimeMs);
        assertEquals(-1, bare.connection.proxyOrNetType);
    }
}
