package app.config.relay;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device2.AppContext;

/**
 * Remote configuration values, the listeners told of each config message, and the bundled config assets.
 * Written minimally for the crash settings; the network fetch that fills it belongs to the ads/config issue.
 */
public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();
    public static final RemoteConfig READER = INSTANCE;

    public interface MessageListener {
        void onMessage(String message);
    }

    static final Map<String, List<MessageListener>> listeners = new ConcurrentHashMap<>();

    public final Map<String, String> values = new ConcurrentHashMap<>();
    public final List<ClientInfo> clients = new CopyOnWriteArrayList<>();
    public String[] defaults = new String[0];

    /**
     * The value of key in group, else of key, else of fallbackKey; null when none is set.
     */
    public String getStringInGroup(String key, String fallbackKey, String group) {
        String value = group != null ? values.get(group + "/" + key) : null;
        if (value == null) {
            value = values.get(key);
        }
        return value != null ? value : values.get(fallbackKey);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return values.containsKey(key) ? Integer.parseInt(values.get(key)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return values.containsKey(key) ? Long.parseLong(values.get(key)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setDefaults(String[] defaults) {
        this.defaults = defaults;
    }

    public void addEventListener(ClientInfo client) {
        clients.add(client);
    }

    /**
     * Listens for config messages on a topic.
     */
    public static void fetch(MessageListener listener, String topic) {
        listeners.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Tells the topic's listeners of a config message.
     */
    public static void publish(String topic, String message) {
        List<MessageListener> list = listeners.get(topic);
        if (list != null) {
            for (MessageListener listener : list) {
                listener.onMessage(message);
            }
        }
    }

    public static InputStream openAsset(String path) {
        try {
            return AppContext.getContext().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
