package app.model;

import app.cache.storage.ScanRequest;

/**
 * A download as callers hand it to TransferManager and the notifier hands it to a
 * NotificationFactory (the sdk.cache and app.data CacheItem are this class).
 */
public class CacheItem {
    public String url;
    public String title;
    public String referer;
    public String cookie;
    public String description;
    public String headers;
    public String filePath;
    public long size;
    public long currentSize;
    public int mimetype;
    public String chunks;
    public boolean retryOnError;

    public CacheItem() {
    }

    public CacheItem(ScanRequest request) {
        this.title = request.title;
        this.filePath = request.path;
        this.size = request.totalBytes;
        this.currentSize = request.currentBytes;
    }
}
