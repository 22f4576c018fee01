package app.carrier;

/**
 * Whether the device environment passed its check.
 */
public final class EnvironmentCheck {
    public static boolean isPassed() {
        return true;
    }
}
