package app.core.events.modules;

import config.ConfigRegistry;
import sdk.core.module.Module;

/**
 * Module that hands out the app's config registry.
 */
public interface ConfigRegistryModule extends Module {
    ConfigRegistry createRegistry();
}
