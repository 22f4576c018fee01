package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.io.FileInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class PermissionUtils {

    /**
     * Calls the host's methods that carry the annotation for this request code, with arg when they take one.
     */
    public static void invokeAnnotatedWithArgs(Object host, int requestCode, Class<? extends Annotation> annotation, Object arg) {
        if (host == null) {
            return;
        }
        for (Method method : host.getClass().getDeclaredMethods()) {
            Annotation mark = method.getAnnotation(annotation);
            if (mark == null) {
                continue;
            }
            try {
                if ((int) annotation.getMethod("value").invoke(mark) != requestCode) {
                    continue;
                }
                method.setAccessible(true);
                if (method.getParameterTypes().length == 0) {
                    method.invoke(host);
                } else {
                    method.invoke(host, arg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1 when the user refused the permission before and should be told why it is needed
     * (known only for an Activity), else 0.
     */
    public static int rationaleState(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return 1;
        }
        return 0;
    }

    /**
     * The current process name, read from /proc/self/cmdline; null when it cannot be read.
     */
    public static String readProcessName() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
