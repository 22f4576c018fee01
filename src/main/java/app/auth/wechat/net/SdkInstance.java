package app.auth.wechat.net;

import android.content.Context;

/**
 * Holds the listener the account requests tell about server errors.
 */
public class SdkInstance {
    public static final SdkInstance instance = new SdkInstance();
    /** Whether accounts that log in are stored. */
    public boolean enabled = true;

    public static SdkInstance getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static ErrorListener listener;

    public static ErrorListener getListener() {
        return listener;
    }

    public static void setListener(ErrorListener errorListener) {
        listener = errorListener;
    }

    public interface ErrorListener {
        void onError(Context context, int code, String msg);
    }
}
