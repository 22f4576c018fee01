/*
 * Shares one Handler bound to the main looper so code without a Context can post work to the main
 * thread.
 */
package app.attr;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {

    /*--- shared --------------------------------------- */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 说明：在不需要上下文的情况下的主线程操作，可使用此方法
     */
    public static final Handler getMainHandler() {
        return mainHandler;
    }
}
