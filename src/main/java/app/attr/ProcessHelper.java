/*
 * Finds the current process name by trying sources in order. On Android P and later the platform
 * API answers directly; below P it reads a file whose path is decoded strings around the current
 * pid, then falls back to a static method reached by reflection. Failures in both fallbacks are
 * swallowed, so below P null comes back only when both fail.
 */
package app.attr;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

import app.strings.StringDecoders;

public final class ProcessHelper {
    public final static ProcessNameProvider instance = new ProcessNameProvider();

    public static final class ProcessNameProvider {
        /**
         * @return 获取进程名
         */
        @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
        public final String getProcessName() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName();
            }

            //通过读取路径中含pid的文件来获取当前进程名
            String procName = null;
            try {
                BufferedReader localBufferedReader = new BufferedReader(new FileReader(new File(StringDecoders.decrypt("") + android.os.Process.myPid() + StringDecoders.decrypt(""))));
                // If the file is empty, readLine returns null and trim throws; the catch leaves
                // procName null so the reflective path runs.
                procName = localBufferedReader.readLine().trim();
                localBufferedReader.close();
            } catch (Exception e) {
            }

            if (procName != null) {
                return procName;
            }

            //通过反射调用静态方法获取当前进程名
            try {
                // Passing false loads the class without running its static initializers.
                final Class<?> cls = Class.forName(StringDecoders.decrypt(""), false, Application.class.getClassLoader());
                Method method = cls.getDeclaredMethod(StringDecoders.decrypt(""));
                method.setAccessible(true);
                Object invoke = method.invoke(null);
                if (invoke instanceof String) {
                    return (String) invoke;
                }
            } catch (Throwable e) {
            }
            return null;

        }
    }
}
