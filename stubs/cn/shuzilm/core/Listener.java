package cn.shuzilm.core;

/** Stand-in for the shuzilm device-fingerprint SDK (not served): the query-id callback. */
public interface Listener {
    void handler(String queryId);
}
