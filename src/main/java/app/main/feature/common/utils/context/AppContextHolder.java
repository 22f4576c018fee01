package app.main.feature.common.utils.context;

import android.content.Context;

import app.device2.AppContext;

/**
 * The application context the modules work with: the one AppContext keeps from the app's start.
 */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public static final AppContextHolder instance = INSTANCE;

    public final Context getContext() {
        return AppContext.getContext();
    }
}
