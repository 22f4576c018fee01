/*
 * Decides whether a request code and its optional Bundle pass a series of checks. checkBundle
 * rejects and reports non-positive or even codes and oversized bundles, passes each key and value
 * to EntryValidator through checkEntry, and finally defers to isAllowedByNetwork, which reads a
 * state from EventScope for the application context. validateKeyValue separately compares two
 * fields of a VersionInfoWrapper. Every member is static and no state is kept between calls.
 */
package app.bundle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

import app.report.tracker.StatsReporter;
import app.report.tracker.EventScope;
import app.report.tracker.VersionInfoWrapper;
import app.device2.AppContext;
import app.strings.StringDecoders;

public class BundleValidator {

    /**
     * Upper bound on the key count: a bundle with 61 keys is rejected, while one with 60 keys is
     * accepted.
     */
    private static final int BUNDLE_MAX = 60;

    private static final int SPECIAL_CODE = 84047221;

    public static boolean isSpecialCode(int requestCode) {

        return requestCode == SPECIAL_CODE;
    }

    /**
     * Accepts only positive odd request codes and bundles of at most {@link #BUNDLE_MAX} keys;
     * anything else is reported and rejected.
     */
    public static boolean checkBundle(int requestCode, Bundle data) {
        // For example, -3, 0 and 4 all fail here, while 5 goes on to the next checks.
        if (requestCode <= 0 || requestCode % 2 == 0) {
            StatsReporter.reportStrings(intToString(requestCode)
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString(""));
            return false;
        }
        // A null bundle skips the key checks but still has to pass the network-state check.
        if (data == null) {
            return isAllowedByNetwork(requestCode);
        }

        // Iterates over a copy of the key set rather than over the bundle's live view.
        Set<String> keys = new HashSet<String>(data.keySet());
        if (keys.size() > BUNDLE_MAX) {
            StatsReporter.reportStrings(intToString(requestCode)
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString("")
                    , StringDecoders.decodeString(""));
            return false;
        }
        // Computed once, so every entry check receives the same flag.
        boolean specialCodeSwitch = isSpecialCode(requestCode);
        for (String key : keys) {
            boolean isValue = checkEntry(requestCode, key, data.get(key), data, specialCodeSwitch);
            // The first failing entry stops the loop, and the remaining keys are not checked.
            if (!isValue) {
                return false;
            }
        }
        return isAllowedByNetwork(requestCode);
    }

    public static boolean checkEntry(int requestCode, String key, Object value, Bundle data, boolean isSpecialCode) {

        return EntryValidator.validateEntry(intToString(requestCode), requestCode, key, value, data, isSpecialCode);
    }

    public static boolean checkPair(String key, Object value, Bundle data, Bundle data2) {

        // Always uses "-1" as the code label, since this check takes no request code.
        return EntryValidator.checkBundleEntry(intToString(-1), key, value, data, data2);
    }

    public static boolean validateKeyValue(VersionInfoWrapper versionInfoWrapper) {
        // Returns true when either field is empty; otherwise the method returns false or throws.
        if (hasEmptyPart(versionInfoWrapper)) {
            return true;
        }

        String deviceId = versionInfoWrapper.getDeviceId();
        String manufacturer = versionInfoWrapper.getManufacturer();

        boolean isFirstNull = TextUtils.isEmpty(deviceId) || deviceId.equalsIgnoreCase(StringDecoders.decodeString(""));
        boolean isSecondNull = TextUtils.isEmpty(manufacturer) || manufacturer.equalsIgnoreCase(StringDecoders.decodeString(""));
        // Only when both fields are non-empty and each differs, ignoring case, from its decoded
        // comparison string are they compared. A case-sensitive match between them throws.
        if (!isFirstNull && !isSecondNull) {
            if (deviceId.equals(manufacturer)) {
                throw new IllegalArgumentException(StringDecoders.decodeString(""));
            }
        }
        return false;
    }

    public static String intToString(int hashCode) {

        return String.valueOf(hashCode);
    }

    public static boolean hasEmptyPart(VersionInfoWrapper versionInfoWrapper) {
        String deviceId = versionInfoWrapper.getDeviceId();
        String manufacturer = versionInfoWrapper.getManufacturer();
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(manufacturer);
    }

    public static boolean isAllowedByNetwork(int requestCode) {
        // State 0 allows every code, state 1 allows only the six codes listed, and state 2
        // rejects. Any other state value allows.
        int checkState = EventScope.checkState(AppContext.getContext());
        if (checkState == 0) {
            return true;
        }
        if (checkState == 1) {
            return requestCode == 67301493 || requestCode == 84040821 || requestCode == 84019829
                    || requestCode == 84072309 || requestCode == 67297141 || requestCode == 67301749;
        }
        return checkState != 2;
    }

    static {
        new SparseArray<>();
    }

}
