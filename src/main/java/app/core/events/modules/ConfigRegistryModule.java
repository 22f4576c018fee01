package app.core.events.modules;

import config.ConfigManager;
import sdk.core.module.Module;

/**
 * Module that hands out the app's config registry.
 */
public interface ConfigRegistryModule extends Module {
    ConfigManager createRegistry();
}
