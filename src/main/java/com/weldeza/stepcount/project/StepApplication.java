package com.weldeza.stepcount.project;

import androidx.work.Configuration;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The Application the manifest names: Tinker's host, which creates {@link App} and hands it the
 * Application's lifecycle. It also gives WorkManager its configuration when first asked.
 */
public final class StepApplication extends TinkerApplication implements Configuration.Provider {
    public StepApplication() {
        super(7, "com.weldeza.stepcount.project.App", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
