/*
 * Process-wide, in-memory holder for session data. A Bundle keeps the token, the session id and
 * the login flag under keys from StringDecoders, and a separate field keeps the most recent header
 * map. Nothing is persisted, and each setter replaces the previous value, so the last writer wins.
 */
package app.net.api.core.request;

import android.os.Bundle;

import java.util.Map;

import app.strings.StringDecoders;

/**
 * 登录会话信息的内存存储
 */
public class SessionStore {

    public Bundle bundle = new Bundle();
    /**
     * Replaced wholesale by setHeaders; getHeaders hands back this same map reference.
     */
    public Map<String, String> headers;

    /**
     * 静态内部类实现 holder
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which the JVM does once. The
         * constructor is public, so other instances can exist but do not share this state.
         */
        public static SessionStore instance = new SessionStore();

        public static SessionStore getInstance() {
            return instance;
        }
    }

    public SessionStore() {
    }

    public static SessionStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getToken() {
        // getString returns null when nothing was stored under the key.
        return bundle.getString(StringDecoders.decodeString(""));
    }

    public void setToken(String token) {
        bundle.putString(StringDecoders.decodeString(""), token);
    }

    public String getSessionId() {
        return bundle.getString(StringDecoders.decodeString(""));
    }

    public void setSessionId(String sessionId) {
        bundle.putString(StringDecoders.decodeString(""), sessionId);
    }

    public boolean isLoggedIn() {
        // getBoolean returns false when the flag was never set.
        return bundle.getBoolean(StringDecoders.decodeString(""));
    }

    public void setLoggedIn(boolean login) {
        bundle.putBoolean(StringDecoders.decodeString(""), login);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> value) {
        headers = value;
    }
}
