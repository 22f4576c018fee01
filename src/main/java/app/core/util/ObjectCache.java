package app.core.util;

import java.util.HashMap;

/**
 * Keeps the host of each permission request by request id until the proxy activity answers it;
 * EXTRA_REQUEST_ID / EXTRA_PERMISSIONS name the request id and permissions extras.
 */
public final class ObjectCache {
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static final ObjectCache instance = new ObjectCache();

    private final HashMap<Long, Object> objects = new HashMap<>();

    public static ObjectCache getInstance() {
        return instance;
    }

    public synchronized void put(long requestId, Object host) {
        objects.put(requestId, host);
    }

    public synchronized Object remove(long requestId) {
        return objects.remove(requestId);
    }
}
