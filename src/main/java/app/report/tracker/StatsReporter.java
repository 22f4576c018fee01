/*
 * Sends statistics through one lazily created Navigator. Each report method checks its gates,
 * packs its values into a Bundle, converts the shared navigator to an ExtendedNavigator, calls
 * upgradeType, and then calls navigate with a fixed numeric command. reportInt and
 * reportWithExtras need the REPORT_SWITCH counter to be exactly 1 and ConfigFlags to be enabled.
 * reportFullStats and reportStrings check only ConfigFlags. reportFullStats receives the per-call
 * HTTP totals built by AppInitializer's metrics callback.
 */
package app.report.tracker;

import android.os.Bundle;

import app.report.tracker.Trackers;
import app.bootstrap.StatCounters;
import app.bootstrap.StatKey;
import app.cache.store2.ConfigFlags;
import app.navigation.session.ExtendedNavigator;
import app.navigation.session.Navigator;
import app.strings.StringDecoders;

public class StatsReporter {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully published
     * reference.
     */
    public static volatile Navigator instance;

    /**
     * Returns the navigator Trackers gives for a fixed key, created on first use and cached for
     * every later call.
     */
    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating a navigator.
                if (instance == null) {

                    instance = Trackers.getNavigator(StringDecoders.decodeString(""));

                }
            }
        }
        return instance;
    }

    public static void reportInt(int value) {
        // Any counter value other than exactly 1, including 0, drops the report silently before
        // ConfigFlags is consulted.
        if (StatCounters.getCounter(StatKey.REPORT_SWITCH) != 1L) {
            return;
        }
        if (!ConfigFlags.isEnabled()) {
            return;
        }
        // A new bundle is made each call; its single value goes out with the same command that
        // reportWithExtras uses.
        Bundle b = new Bundle();
        b.putInt(StringDecoders.decodeString(""), value);
        ExtendedNavigator extendedNavigator = getInstance().toExtended();
        extendedNavigator.upgradeType();
        extendedNavigator.navigate(67253109, b);
    }

    public static void reportWithExtras(int command, Bundle params) {
        if (StatCounters.getCounter(StatKey.REPORT_SWITCH) != 1L) {
            return;
        }
        if (!ConfigFlags.isEnabled()) {
            return;
        }

        // A null params gets an empty bundle; a non-null one is changed in place, so the caller's
        // bundle still holds the command entry afterwards.
        if (params == null) {
            params = new Bundle();
        }
        params.putInt(StringDecoders.decodeString(""), command);

        ExtendedNavigator extendedNavigator = getInstance().toExtended();
        extendedNavigator.upgradeType();
        extendedNavigator.navigate(67253109, params);
    }

    public static void reportFullStats(String result, String url, int status, int attemptCount, long bytesSent,
            long bytesReceived, long attemptTime, long totalTime, String proxy, String error, long connectTime,
            long tlsTime, long dnsTime, long responseTime, long waitTime, long requestTime, String requestId,
            String query, String baseUrl) {
        // There is no REPORT_SWITCH check here, so these metrics are sent whenever ConfigFlags is
        // enabled.
        if (!ConfigFlags.isEnabled()) {
            return;
        }
        Bundle b = new Bundle();
        // Entries are written in parameter order; attemptTime carries the sum of per-attempt times
        // and totalTime the call's whole duration.
        b.putString(StringDecoders.decodeString(""), result);
        b.putString(StringDecoders.decodeString(""), url);
        b.putInt(StringDecoders.decodeString(""), status);
        b.putInt(StringDecoders.decodeString(""), attemptCount);
        b.putLong(StringDecoders.decodeString(""), bytesSent);
        b.putLong(StringDecoders.decodeString(""), bytesReceived);
        b.putLong(StringDecoders.decodeString(""), attemptTime);
        b.putLong(StringDecoders.decodeString(""), totalTime);
        b.putString(StringDecoders.decodeString(""), proxy);
        b.putString(StringDecoders.decodeString(""), error);
        b.putLong(StringDecoders.decodeString(""), connectTime);
        b.putLong(StringDecoders.decodeString(""), tlsTime);
        b.putLong(StringDecoders.decodeString(""), dnsTime);
        b.putLong(StringDecoders.decodeString(""), responseTime);
        b.putLong(StringDecoders.decodeString(""), waitTime);
        b.putLong(StringDecoders.decodeString(""), requestTime);
        b.putString(StringDecoders.decodeString(""), requestId);
        b.putString(StringDecoders.decodeString(""), query);
        b.putString(StringDecoders.decodeString(""), baseUrl);
        ExtendedNavigator extendedNavigator = getInstance().toExtended();
        extendedNavigator.upgradeType();
        // Uses its own command value, different from the one reportInt and reportWithExtras send.
        extendedNavigator.navigate(84017781, b);
    }

    public static void reportStrings(String first, String second, String third, String fourth, String fifth) {
        if (!ConfigFlags.isEnabled()) {
            return;
        }
        // Each of the five strings is stored as its own entry, and Bundle.putString accepts null
        // values as they are.
        Bundle b = new Bundle();
        b.putString(StringDecoders.decodeString(""), first);
        b.putString(StringDecoders.decodeString(""), second);
        b.putString(StringDecoders.decodeString(""), third);
        b.putString(StringDecoders.decodeString(""), fourth);
        b.putString(StringDecoders.decodeString(""), fifth);
        ExtendedNavigator extendedNavigator = getInstance().toExtended();
        extendedNavigator.upgradeType();
        extendedNavigator.navigate(67276405, b);
    }


}
