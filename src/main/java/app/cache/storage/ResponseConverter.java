package app.cache.storage;

import app.data.CacheItem;
import network.http.client.response.storage.Response;

public interface ResponseConverter {

    Response convert(CacheItem pItem);
}
