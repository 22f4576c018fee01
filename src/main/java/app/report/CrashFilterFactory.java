package app.report;

/**
 * Creates the app's crash filter.
 */
public final class CrashFilterFactory {

    public static CrashFilter create() {
        return new CrashFilter();
    }
}
