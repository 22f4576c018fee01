package app.cache.storage;

import app.model.CacheItem;
import support.core.app.notification.compat.NotificationBuilder;

public interface ResponseConverter {

    NotificationBuilder convert(CacheItem pItem);
}
