package app.auth.wechat.net;

import android.content.Context;

/**
 * Holds the listener the account requests tell about server errors.
 */
public class SdkInstance {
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
