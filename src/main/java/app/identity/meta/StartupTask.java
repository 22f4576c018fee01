package app.identity.meta;

import app.device2.AppContext;

/**
 * Work run once on the store's start-up thread after the stores are built: reads the APK's
 * channels, which the store's lookups fall back to, before anyone waits for them.
 */
public final class StartupTask {
    public void execute() {
        if (AppContext.getContext() != null && AppContext.isConfigured()) {
            ApkChannelReader.getChannels(AppContext.getContext());
        }
    }
}
