/*
 * Builds a constant path prefix from a decoded string, the SDK brand and a trailing slash.
 */
package analytics.events;

import sdk.core.Sdk;
import app.strings.StringDecoders;

public final class EventConfig {
    /**
     * Evaluated once at class initialization, so Sdk.instance must already be set by then.
     */
    public static final String basePath = (StringDecoders.decodeString("") + Sdk.instance.getBrand()) + "/";
    public static final String getBasePath() {
        return basePath;
    }
}
