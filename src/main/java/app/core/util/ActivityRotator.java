package app.core.util;

import android.app.Activity;

/**
 * Hands out the permission proxy activities in turn, so a request made while another is on screen
 * gets its own activity.
 */
public final class ActivityRotator {
    private static final Class<?>[] proxies = {PermissionActivity.class, PermissionActivity.Second.class};
    private static int next = 0;

    @SuppressWarnings("unchecked")
    public static synchronized Class<? extends Activity> acquire() {
        Class<?> proxy = proxies[next];
        next = (next + 1) % proxies.length;
        return (Class<? extends Activity>) proxy;
    }
}
