package adcore;

import java.util.Map;

/**
 * Start-up state of the ad SDK: the extra parameters it was given and whether it has started.
 */
public final class AdSdkState {
    public static Map<String, String> extraParams;
    public static boolean initialized;
}
