package app.cache.storage;

/** Kept by TransferManager for all downloads or for one download id. */
public interface TransferListener {
}
