/*
 * Passes a ClientConfig into the shared ApiClient once, using a flag to mark that it has been
 * applied.
 */
package app.http.client;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ClientSetup {
    public static final SetupApplier applier = new SetupApplier();
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static final AtomicBoolean getInitialized() {
        return initialized;
    }

    public static final class SetupApplier {
        public SetupApplier() {}

        // Applies the configuration to the shared client only once.
        public final void apply(ClientConfig config) {
            // Later calls are ignored even if their config differs. This must run before the first
            // getRetrofit call, which freezes the settings.
            if (!ClientSetup.getInitialized().get()) {
                ApiClient apiClient = ApiClient.builder.getOrCreate();
                apiClient.setBaseUrl(config.getUrl());
                // A null client makes ApiClient fall back to a default one.
                apiClient.setHttpClient(config.getClient());
                apiClient.setProtocols(config.getProtocols());
                apiClient.setBinder(config.getBinder());
                ClientSetup.getInitialized().set(true);
            }
        }
    }
}
