package app.cache.storage;

/** One-time set-up of the download storage, done when TransferManager is made. */
public class StorageSetup {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
