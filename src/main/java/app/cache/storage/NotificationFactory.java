/*
 * Turns one CacheItem into a NotificationBuilder; each implementation decides how.
 */
package app.cache.storage;

import app.model.CacheItem;
import support.core.app.notification.compat.NotificationBuilder;

public interface NotificationFactory {

    NotificationBuilder convert(CacheItem pItem);
}
