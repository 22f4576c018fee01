package cache.settings;

import android.os.Bundle;

/**
 * Holds the base values every API call's signed query carries.
 */
public final class ConfigManager {
    public static final ConfigManager context = new ConfigManager();

    public Bundle input;

    public static ConfigManager getContext() {
        return context;
    }

    public Bundle getInput() {
        return input;
    }

    public void setInput(Bundle input) {
        this.input = input;
    }
}
