/*
 * Shows a toast for a string resource: both overloads funnel into the three-argument method, which
 * reads the text through the application context and hands it to ToastCompat.show.
 */
package app.attr;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示res Toast
 *
 * @param context         上下文
 * @param resId           string res id
 * @param duration        显示时长，默认为短消息
 */
public final class ResourceToastKt {
	public static void showToastRes(Context context, int resId) { showToastRes(context, resId, Toast.LENGTH_SHORT); }

	/**
	 * Only bit 2 of mask is read: mask 2 forces LENGTH_SHORT, mask 0 keeps duration; obj is
	 * ignored.
	 */
	public static void showToastRes(Context context, int resId, int duration, int mask, Object obj) {
		if ((mask & 2) != 0) {
			duration = Toast.LENGTH_SHORT;
		}
		showToastRes(context, resId, duration);
	}

	public static final void showToastRes(Context context, int resId, int duration) {
		// A null context shows nothing.
		if (context == null) {
			return;
		}
		Context stableContext = context.getApplicationContext();
		String msg = context.getApplicationContext().getString(resId);
		ToastCompat.show(stableContext, msg, duration);
	}
}
