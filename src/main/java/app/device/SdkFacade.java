package app.device;

/**
 * Front of the device SDK the home screens start, stop and refresh on each start; that SDK is not
 * part of the project, so the calls have nothing to drive.
 */
public final class SdkFacade {
    public static void init() {
    }

    public static void stop() {
    }

    public static void refresh() {
    }
}
