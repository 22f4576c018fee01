package app.net.http.callback.request;

import android.text.TextUtils;

/**
 * A stored-value request: the preference file name and the key.
 */
public class RequestParams {
    public final String name;
    public final String key;

    public RequestParams(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
