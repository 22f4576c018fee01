package app.core.util;

/**
 * A permission request's host: told of each outcome by {@link PermissionHelper}.
 * getState() == 0 lets the helper go on with the request.
 */
public interface PermissionHost {
    int getState();

    void onGranted(String[] permissions);

    void onRationale(String[] permissions);

    void onDenied(String[] permissions);

    void onRationaleNeeded(CallbackHolder holder);

    void onNeverAskAgain(CallbackHolder holder);

    void closeTask();
}
