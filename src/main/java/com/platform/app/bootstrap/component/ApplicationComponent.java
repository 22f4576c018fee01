package com.platform.app.bootstrap.component;

import android.app.Application;
import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;

/** Hooks of the app's start, called by the ApplicationLike. */
public interface ApplicationComponent {
    void onAppCreate(Context base, Application application, ApplicationLike like);

    void onAttachBaseContext(Context context, Application application, ApplicationLike like);
}
