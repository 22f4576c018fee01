package app.carrier;

import android.content.Context;

/** A system service by name. */
public final class ServiceLocator {

    public static Object getService(Context context, String name) {
        return context.getSystemService(name);
    }
}
