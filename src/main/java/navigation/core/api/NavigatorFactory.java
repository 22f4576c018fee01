/*
 * Caches one Navigator per tracker name in a static map and creates it on first request. create is
 * synchronized, so concurrent callers asking for the same name get the same instance.
 */
package navigation.core.api;

import java.util.HashMap;
import java.util.Map;

import app.navigation.session.Navigator;

/** One {@link Navigator} per tracker name. */
public final class NavigatorFactory {

    private static final Map<String, Navigator> navigators = new HashMap<>();

    public static synchronized Navigator create(String trackerName) {
        Navigator navigator = navigators.get(trackerName);
        if (navigator == null) {
            navigator = new Navigator(trackerName);
            navigators.put(trackerName, navigator);
        }
        return navigator;
    }
}
