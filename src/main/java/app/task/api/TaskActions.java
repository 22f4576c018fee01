package app.task.api;

import android.content.Context;

import com.weldeza.bridge.coin.TaskInfoEntity;

import sdk.core.module.Module;

import ue7ue7ue7ueeuc6ueeud6.u131u131u131u131_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6uc6ueeue7.ueeue7_2;

public interface TaskActions  extends Module {
    Class<?> getTaskClass();

    boolean canStart(Context ctx);

    boolean needsRefresh();

    void setCallback(ueeue7_2<? super TaskInfoEntity, u131u131u131u131_2> cb);

    void start(Context ctx, int flags);

    boolean isRunning();

    boolean isPaused();

    boolean isFinished();

    long getTimeMillis();

    void setStatus(int status);

    void setDelay(long milis);

}
