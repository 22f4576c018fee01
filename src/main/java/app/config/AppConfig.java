package app.config;

/**
 * App-wide configuration flags.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    // Nothing in the app starts a trial, so the app never runs in trial mode.
    public final boolean isTrialMode() {
        return false;
    }
}
