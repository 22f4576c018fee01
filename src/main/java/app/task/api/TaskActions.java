/*
 * Declares a module contract for one task. It covers its class, whether it can start or needs a
 * refresh, its running, paused and finished flags, a time in milliseconds, setters for status and
 * delay, and home-dialog queries. A Kotlin one-argument callback taking a TaskInfoEntity is
 * registered through setCallback.
 */
package app.task.api;

import android.content.Context;

import com.weldeza.bridge.coin.TaskInfoEntity;

import sdk.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TaskActions  extends Module {
    Class<?> getTaskClass();

    boolean canStart(Context ctx);

    boolean needsRefresh();

    void setCallback(Function1<? super TaskInfoEntity, Unit> cb);

    void start(Context ctx, int flags);

    boolean isRunning();

    boolean isPaused();

    boolean isFinished();

    long getTimeMillis();

    void setStatus(int status);

    void setDelay(long milis);

    boolean isHomeDialogEnabled();

    void getHomeInfo();

}
