package config;

/**
 * The config registry ConfigRegistryModule.createRegistry hands out; no caller reads a member of it.
 */
public final class ConfigRegistry {
    public ConfigRegistry() {
    }
}
