package com.platform.app.lifecycle.impl;

import android.app.Application;
import android.content.Context;

import app.common.ActivityLifecycleTracker;
import core.common.logic.lifecycle.AppStateTracker;
import sdk.core.module.Module;

/** Start-up module that registers the foreground and on-screen trackers for the activity lifecycle. */
public final class LifecycleModule implements Module {
    @Override
    public void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.INSTANCE);
        application.registerActivityLifecycleCallbacks(AppStateTracker.getInstance());
    }
}
