/*
 * Shows toasts, with its own path on API 25: there a ToastRunnable builds the toast on the main
 * thread, reuses one static Toast between calls, and has hookHandler swap the Toast's internal
 * Handler for a SafeHandler that swallows dispatch exceptions. On other levels a fresh Toast from
 * makeText goes straight to ShadowToast.show. The reflected fields are cached in static state
 * shared by all calls.
 */
package app.attr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;

import java.lang.reflect.Field;

import app.strings.StringDecoders;

public class ToastCompat {

	static {
		StringDecoders.decrypt("");
	}

	public static final String innerFieldName = StringDecoders.decrypt("");
	public static final String handlerFieldName = StringDecoders.decrypt("");

	public static Field innerField;
	public static Field handlerField;
	public static boolean isReflectProperty = false;

	public static Toast toast;

	public static Toast getToast() {
		return toast;
	}

	public static Toast setToast(Toast toast) {
		ToastCompat.toast = toast;
		return toast;
	}

	/**
	 * @param context  上下文
	 * @param msg      消息内容
	 * @param duration 消息显示时长
	 */
	public static void show(Context context, CharSequence msg, int duration) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

			ToastRunnable tr = new ToastRunnable(context, msg, duration, Gravity.CENTER | Gravity.BOTTOM, 0, dpToPx(context, 64));

			// 处理7.1的特殊情况
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				// A finishing or destroyed Activity gets no toast; the runnable is dropped.
				if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
					activity.runOnUiThread(tr);
				}
			} else {
				// 不是Activity，则放入到消息列表中
				Handler mHandler = new Handler(context.getMainLooper());
				mHandler.post(tr);
			}
		} else {
			Toast toast = Toast.makeText(context, msg, duration);
			ShadowToast.show(toast);
		}
	}

	public static class ToastRunnable implements Runnable {

		public Context context;
		public CharSequence msg;
		public int duration;

		public int gravity = Gravity.CENTER | Gravity.BOTTOM;
		public int xOffset = 0;
		public int yOffset = 0;

		public ToastRunnable(Context context, CharSequence msg, int duration, int gravity, int xOffset, int yOffset) {
			this.context = context;
			this.msg = msg;
			this.duration = duration;
			this.gravity = gravity;
			this.xOffset = xOffset;
			this.yOffset = yOffset;
		}

		@SuppressLint("ShowToast")
		@Override
		public void run() {
			try {
				// The first call creates the shared toast with the application context; later
				// calls only update text and duration on that same instance.
				if (getToast() == null) {
					setToast(Toast.makeText(context.getApplicationContext(), msg, duration));
				} else {
					getToast().setText(msg);
					getToast().setDuration(duration);
				}
				// The hook runs before show so the replaced Handler is in place when the toast's
				// messages are dispatched; later calls find a SafeHandler and leave it.
				hookHandler(getToast());
				getToast().setGravity(gravity, xOffset, yOffset);
				ShadowToast.show(getToast());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将dp转换为与之相等的px(像素)
	 */
	public static int dpToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 64 dp at density 1.5 is 96.0, giving 96;
		// 10 dp at 1.33 is 13.3, giving 13.
		return (int) (dipValue * scale + 0.5f);
	}

	public static boolean isApi24Or25() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
	}

	/**
	 * 反射 Toast 内部对象的 handler，并为其设置一个 SafeHandler，仅在 API 24/25 上生效
	 *
	 * @param toast 目标拦截 Toast
	 */
	public static void hookHandler(Toast toast) {
		if (!isApi24Or25()) {
			return;
		}
		try {
			// Lookups are cached only after all of them succeed; if one throws, isReflectProperty
			// stays false and the next call retries.
			if (!isReflectProperty) {
				innerField = Toast.class.getDeclaredField(innerFieldName);
				innerField.setAccessible(true);
				handlerField = innerField.getType().getDeclaredField(handlerFieldName);
				handlerField.setAccessible(true);
				isReflectProperty = true;
			}
			Object inner = innerField.get(toast);
			Handler preHandler = (Handler) handlerField.get(inner);
			if (!(preHandler instanceof SafeHandler)) {
				handlerField.set(inner, new SafeHandler(preHandler));
			}
		} catch (Exception e) {
			//反射失败，则放弃修复
		}
	}

	/**
	 * 捕获 Toast 内部 Handler 分发消息时抛出的异常
	 * <p>
	 * 由于 Handler 的消息分发在 dispatchMessage 方法中
	 * 故使用 SafeHandler 需要覆写 dispatchMessage 方法
	 */
	public static class SafeHandler extends Handler {
		public Handler originalHandler;

		/**
		 * The implicit no-argument super constructor binds this Handler to the calling thread's
		 * looper, which is the main thread when ToastRunnable runs.
		 */
		public SafeHandler(Handler originalHandler) {
			this.originalHandler = originalHandler;
		}

		@Override
		public void dispatchMessage(Message msg) {
			try {
				// super.dispatchMessage reaches handleMessage below for messages without a
				// callback, so exceptions from the original handler or a callback stop here.
				super.dispatchMessage(msg);
			} catch (Exception e) {
				//Ignore
			}
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (originalHandler != null) {
					originalHandler.handleMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
