/*
 * Answers connectivity questions from ConnectivityManager's active network info. A missing service
 * or a SecurityException, thrown when the network-state permission is absent, counts as no
 * network. It also reads the system http.agent property.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected network counts; one that is still connecting returns false.
        return info != null && info.isConnected();
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none. */
    public static int getCurrentNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The system's HTTP user agent. */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // Returns an empty string when the property is unset, never null.
        return agent != null ? agent : "";
    }
}
