/*
 * Reads crash-related settings from RemoteConfig, using keys decoded once in the static
 * initializer, and each getter supplies its own default when a key is absent. Those defaults are a
 * launch count of 0, an enabled value of 1, a report interval of 18000 and a timeout of 2000.
 */
package app.crash.config;

import static app.strings.StringDecoders.decodeString;

import sdk.core.Sdk;

import app.config.relay.RemoteConfig;

public final class CrashConfig {

    public static final String channelKey =
            decodeString("");
    public static final String channelFallbackKey =
            decodeString("");
    public static final String launchCountKey;
    public static final String enabledKey;
    public static final String reportIntervalKey;
    public static final String timeoutKey;

    public static final CrashConfig INSTANCE;

    static {
        // Unused constants are still decoded, in declaration order.
        decodeString("");
        decodeString("");
        launchCountKey = decodeString("");
        enabledKey = decodeString("");
        decodeString("");
        decodeString("");
        reportIntervalKey = decodeString("");
        timeoutKey = decodeString("");
        // INSTANCE is created only after every key field has been assigned, so no getter can see
        // an unset key.
        INSTANCE = new CrashConfig();
    }

    /**
     * Falls back to the event group when no channel is configured.
     */
    public String getChannel() {
        String value = RemoteConfig.INSTANCE.getStringInGroup(
                channelKey,
                channelFallbackKey, Sdk.instance.getChannel()
        );
        // If the grouped lookup returns null, the SDK channel is used, so the result is null only
        // when that channel itself is null.
        return value != null ? value : Sdk.instance.getChannel();
    }

    public boolean isFirstLaunch() {
        int count = RemoteConfig.INSTANCE.getInt(launchCountKey, 0);
        // Only an exact zero counts as a first launch, and a missing key also reads as 0, so it
        // reports true as well.
        return count == 0;
    }

    public boolean isEnabled() {
        int value = RemoteConfig.INSTANCE.getInt(enabledKey, 1);
        // Any stored value other than exactly 1, such as 0 or 2, disables the feature, while a
        // missing key yields the default 1.
        return value == 1;
    }

    public long getReportInterval() {
        return RemoteConfig.INSTANCE.getLong(reportIntervalKey, 18000L);
    }

    public long getTimeout() {
        return RemoteConfig.INSTANCE.getLong(timeoutKey, 2000L);
    }
}
