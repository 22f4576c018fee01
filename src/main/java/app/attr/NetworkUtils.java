/*
 * Reports whether the device has a connected active network. It looks up a system service by a
 * decoded name, casts it to ConnectivityManager and reads its active NetworkInfo; a null info
 * counts as disconnected.
 */
package app.attr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.strings.StringDecoders;

public final class NetworkUtils {

	public final static NetworkHelper instance = new NetworkHelper();

	public static final class NetworkHelper {
		public NetworkHelper() {
		}
		/**
		 * 是否有网络连接
		 *
		 * @return 有网络，返回true
		 */
		public final boolean isNetworkConnected(Context context) {
			NetworkInfo info = getActiveNetworkInfo(context);
			return info != null && info.isConnected();
		}

		public final NetworkInfo getActiveNetworkInfo(Context context) {
			Object systemService = context.getSystemService(StringDecoders.decrypt(""));
			if (systemService == null) {
				// A null service throws NullPointerException rather than returning null, so
				// isNetworkConnected passes it on instead of reporting false.
				throw new NullPointerException(StringDecoders.decrypt(""));
			} else {
				ConnectivityManager conn = (ConnectivityManager) systemService;
				return conn.getActiveNetworkInfo();
			}
		}
	}

}
