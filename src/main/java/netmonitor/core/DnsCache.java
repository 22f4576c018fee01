/*
 * Keeps copies of address lists in a static concurrent map. cacheResult stores a copy under key
 * and returns the list it was given unchanged; getCached looks up by the string passed in.
 */
package netmonitor.core;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last good DNS answers, used when a later lookup fails.
 */
public final class DnsCache {
    public static final ConcurrentHashMap<String, List<InetAddress>> cache = new ConcurrentHashMap<>();

    public static List<InetAddress> cacheResult(String host, String key, List<InetAddress> addresses) {
        // Null or empty lists are not stored, so an earlier non-empty answer stays in the map.
        if (addresses != null && !addresses.isEmpty()) {
            cache.put(key, new ArrayList<>(addresses));
        }
        return addresses;
    }

    public static List<InetAddress> getCached(String host) {
        return cache.get(host);
    }
}
