package app.carrier;

import android.content.Context;

/** System services by name; null when the service is not there. */
public final class ServiceLocator {
    public static Object getService(Context context, String serviceName) {
        try {
            return context.getApplicationContext().getSystemService(serviceName);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
