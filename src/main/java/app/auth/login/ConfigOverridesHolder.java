/*
 * Holds one process-wide ConfigOverrides wrapper, set by setInstance and read through getInstance.
 * It is not synchronized.
 */
package app.auth.login;

import cache.settings.ConfigOverrides;

/** Holds the remote config overrides the cache policies read. */
public class ConfigOverridesHolder {
    private static ConfigOverridesHolder instance;
    private final ConfigOverrides configOverrides;

    public ConfigOverridesHolder(ConfigOverrides configOverrides) {
        this.configOverrides = configOverrides;
    }

    public static ConfigOverridesHolder getInstance() {
        // This returns null until setInstance has been called.
        return instance;
    }

    public static void setInstance(ConfigOverridesHolder holder) {
        instance = holder;
    }

    public ConfigOverrides getConfigOverrides() {
        return configOverrides;
    }
}
