/*
 * Implements TaskActions. init registers the module in ModuleRegistry and hooks activity lifecycle
 * callbacks that keep ActivityTracker.Stack in step with created and destroyed activities. Status,
 * delay and a stored time live in KvStore, while the state checks read TaskState and SignState.
 * setCallback fetches task info through ApiFactory, rebuilds sign state from it with TaskHelper
 * and then hands the data to the caller. getHomeInfo runs the same fetch with no caller, and both
 * start and getTaskClass point at HomeActivity.
 */
package app.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldeza.bridge.base.entity.Result;
import com.weldeza.bridge.coin.TaskInfoEntity;

import app.carousel.HomeActivity;

import app.net.client.ApiFactory;

import app.http.client.ResultCallback;

import app.attr.ResourceToastKt;

import app.ids.StringIds;

import app.storage.kv.KvStore;

import app.strings.StringDecoders;

import app.main.base.activity.ActivityTracker;

import app.task.api.TaskActions;

import app.task.sign.SignState;

import app.task.sign.TaskHelper;

import sdk.core.module.ModuleRegistry;

import taskdata.TaskInfoRequest;
import taskdata.TaskState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.device2.AppContext;

/**
 * 任务管理模块
 */
public final class TaskModule implements TaskActions {

    public TaskModule() {
        StringDecoders.decode("");
    }

    @Override
    public void init(Context context) {
        // Registration happens first, so the module can be found under the TaskActions name even
        // if the lifecycle setup after it throws.
        ModuleRegistry.instance.registerModule(TaskActions.class.getName(), this);
        // registerLifecycle casts this context to Application, so init must be given the
        // application context; an Activity context throws ClassCastException.
        registerLifecycle(context);
    }

    @Override
    public boolean isFinished() {
        // Finished is read from TaskState's busy flag, while isRunning reads its separate stopped
        // flag, so the two answers are independent.
        return !TaskState.INSTANCE.isBusy();
    }

    @Override
    public long getTimeMillis() {
        // Returns 0 when no time has been stored yet.
        return KvStore.INSTANCE.getLong(StringDecoders.decode(""), 0L);
    }

    @Override
    public Class<?> getTaskClass() {
        return HomeActivity.class;
    }

    @Override
    public void start(Context context, int taskType) {
        if (context == null) return;
        Intent intent = new Intent(context, HomeActivity.class);
        // taskType goes in as an int extra, which HomeActivity must read under the same key.
        intent.putExtra(StringDecoders.decode(""), taskType);
        context.startActivity(intent);
    }

    @Override
    public void setCallback(final Function1<? super TaskInfoEntity, Unit> callback) {
        // Without an application context the request is skipped and callback is never invoked, so
        // callers must not wait on it.
        Context context = AppContext.getContext();
        if (context == null) return;
        ApiFactory.INSTANCE.createService(context).requestTaskInfo(new TaskInfoRequest(), new ResultCallback<Result<TaskInfoEntity>>() {
            @Override
            public void onResult(Result<TaskInfoEntity> result) {
                // Sign state is rebuilt before the callback runs, so a callback that reads
                // SignState sees the fresh values.
                if (result != null && result.getData() != null) {
                    TaskHelper.buildSignState(result.getData());
                }
                if (callback != null) {
                    // A null result reaches the callback as null, the same as an error does.
                    callback.invoke(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onError(Result<TaskInfoEntity> result, int i, String msg) {
                if (callback != null) {
                    // Errors give the callback null with neither code nor message, so callers
                    // cannot tell a failure from an empty response.
                    callback.invoke(null);
                }
            }
        });
    }

    @Override
    public void setStatus(int status) {
        KvStore.INSTANCE.putBoolean(StringDecoders.decode(""), false);
        KvStore.INSTANCE.putInt(StringDecoders.decode(""), status);
    }

    @Override
    public void setDelay(long millis) {
        KvStore.INSTANCE.putLong(StringDecoders.decode(""), millis);
    }

    @Override
    public boolean canStart(Context context) {
        // A zero or negative minimum count blocks the start and shows the moneyMinLimit toast; for
        // example, getMinCount returning 0 gives false with a toast, and 1 gives true.
        if (SignState.INSTANCE.getMinCount() <= 0) {
            ResourceToastKt.showToastRes(context, StringIds.moneyMinLimit);
            return false;
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        return !TaskState.INSTANCE.isStopped();
    }

    @Override
    public boolean isPaused() {
        // Paused once completed tasks exceed the minimum count by at least five: completed 7 with
        // minimum 2 gives 5, which pauses, while completed 6 gives 4, which does not.
        return TaskState.INSTANCE.getCompletedCount() - SignState.INSTANCE.getMinCount() >= 5;
    }

    @Override
    public boolean needsRefresh() {
        // The flag defaults to false, so a refresh is reported as needed until a true value has
        // been stored.
        return !KvStore.INSTANCE.getBoolean(StringDecoders.decode(""), false);
    }

    /** The home dialog opens once the coins reach the first withdrawal level. */
    @Override
    public boolean isHomeDialogEnabled() {
        return SignState.INSTANCE.isEnabled();
    }

    /** Fetches the task info again; the new sign state is posted on the event bus. */
    @Override
    public void getHomeInfo() {
        // Passing null runs the same request and sign-state rebuild as setCallback but notifies
        // nobody.
        setCallback(null);
    }

    /**
     * Only creation and destruction are handled; the other lifecycle events are left empty.
     */
    public final void registerLifecycle(Context context) {
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.Stack.getInstance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing each activity on destroy keeps the stack from holding activities that
                // have already finished.
                ActivityTracker.Stack.getInstance().remove(activity);
            }
        });
    }

}
