package app.cache.storage;

/** The callback TransferManager hands out through getCallback(). */
public interface TransferCallback {
}
