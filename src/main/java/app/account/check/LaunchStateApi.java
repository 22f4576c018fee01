package app.account.check;

import sdk.core.module.Module;

/**
 * The launch state: the home tab a launch asks for, and the screens that do not count as the app
 * coming to the foreground.
 */
public interface LaunchStateApi extends Module {
    /** The tab to open, or -1. */
    int getState();

    void dismiss();

    /** True for a screen that is left out of the foreground count. */
    boolean validate(String activityClassName);
}
