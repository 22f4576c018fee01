package com.platform.app.splash.impl;

import android.app.Activity;
import android.content.Context;

import core.common.logic.sdk.SdkModule;
import sdk.core.module.ModuleRegistry;

/**
 * Start-up module of the content SDK that the fourth home tab shows. The SDK itself is not part of
 * the app: this keeps its state (started on an activity, paused, stopped) for the home screen.
 */
public final class ContentSdkModule implements SdkModule {
    public static final int STOPPED = 0;
    public static final int STARTED = 1;
    public static final int PAUSED = 2;

    private Activity activity;
    private int state = STOPPED;

    @Override
    public void init(Context context) {
        ModuleRegistry.instance.registerModule(SdkModule.class.getName(), this);
    }

    @Override
    public void start(Activity activity, Object options) {
        this.activity = activity;
        state = STARTED;
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            state = PAUSED;
        }
    }

    @Override
    public void resume(Activity activity, Object options) {
        if (state == PAUSED) {
            this.activity = activity;
            state = STARTED;
        }
    }

    @Override
    public void stop() {
        state = STOPPED;
    }

    @Override
    public void release() {
        activity = null;
    }

    @Override
    public void destroy() {
        activity = null;
        state = STOPPED;
    }

    public int getState() {
        return state;
    }
}
