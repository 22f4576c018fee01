/*
 * Deprecated callbacks for added, removed and updated cache items and for changes in used bytes.
 */
package app.cache.storage;

import app.model.CacheItem;

@Deprecated
public interface CacheListener {
    void onEntryAdded(CacheItem entry);
    void onEntryRemoved(CacheItem entry);
    void onEntryUpdated(String action,CacheItem entry);
    void onBytesChanged(long used);
}
