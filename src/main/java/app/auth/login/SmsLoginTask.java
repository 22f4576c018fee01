package app.auth.login;

import cache.settings.ConfigOverrides;

/** Holds the remote config overrides the cache policies read (a config holder despite its name). */
public class SmsLoginTask {
    private static SmsLoginTask instance;
    private final ConfigOverrides configOverrides;

    public SmsLoginTask(ConfigOverrides configOverrides) {
        this.configOverrides = configOverrides;
    }

    public static SmsLoginTask getInstance() {
        return instance;
    }

    public static void setInstance(SmsLoginTask task) {
        instance = task;
    }

    public ConfigOverrides getConfigOverrides() {
        return configOverrides;
    }
}
