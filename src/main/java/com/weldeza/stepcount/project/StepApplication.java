package com.weldeza.stepcount.project;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The Application the manifest names: Tinker's host, which creates {@link App} and hands it the
 * Application's lifecycle.
 */
public final class StepApplication extends TinkerApplication {
    public StepApplication() {
        super(7, "com.weldeza.stepcount.project.App", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
