package app.config.relay;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.device2.AppContext;

/**
 * The app's remote settings: a JSON object of values and of groups of values, filled from the
 * default files in the assets; listeners are told when it changes.
 */
public final class RemoteConfig {

    public static final RemoteConfig INSTANCE = new RemoteConfig();

    public interface MessageListener {
        void onMessage(String message);
    }

    private static final List<MessageListener> listeners = new ArrayList<>();

    private JSONObject values = new JSONObject();
    private ClientInfo clientInfo;

    /** The value {@code key} of group {@code group}, else {@code defaultValue}. */
    public synchronized String getStringInGroup(String key, String group, String defaultValue) {
        JSONObject inGroup = values.optJSONObject(group);
        if (inGroup == null || !inGroup.has(key)) {
            return defaultValue;
        }
        return inGroup.optString(key, defaultValue);
    }

    public synchronized int getInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public synchronized long getLong(String key, long defaultValue) {
        return values.optLong(key, defaultValue);
    }

    /** Reads each named asset file (a JSON object) into the values, then tells the listeners. */
    public void setDefaults(String[] assetNames) {
        for (String name : assetNames) {
            InputStream in = openAsset(name);
            if (in == null) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
                merge(new JSONObject(text.toString()));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                continue;
            }
            notifyListeners(name);
        }
    }

    public synchronized void setClientInfo(ClientInfo info) {
        clientInfo = info;
    }

    /** {@code listener} is told of each change of the values. */
    public static void addListener(MessageListener listener, String topic) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** The asset file at {@code path}, or null when there is none. */
    public static InputStream openAsset(String path) {
        Context context = AppContext.getContext();
        if (context == null || path == null || path.isEmpty()) {
            return null;
        }
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void merge(JSONObject update) throws JSONException {
        Iterator<String> keys = update.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, update.get(key));
        }
    }

    private static void notifyListeners(String message) {
        List<MessageListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (MessageListener listener : copy) {
            listener.onMessage(message);
        }
    }
}
