/*
 * Sends a broadcast carrying ACTION_REGISTERED and the task key as the "task" extra.
 */
package app.sdk.core.device;

import android.content.Context;
import android.content.Intent;

/** Tells the app's own components that a device registration succeeded. */
public final class RegistrationNotifier {
    public static final String ACTION_REGISTERED = "app.sdk.core.device.REGISTERED";
    public static final String EXTRA_TASK = "task";

    public static void notifyRegistered(Context context, String taskKey) {
        Intent intent = new Intent(ACTION_REGISTERED);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TASK, taskKey);
        context.sendBroadcast(intent);
    }
}
