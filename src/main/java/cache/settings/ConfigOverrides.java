/*
 * Typed reads over a JSON object of remote settings. Each getter returns the given default when
 * the key is absent or its value can't be read as that number type.
 */
package cache.settings;

import org.json.JSONObject;

/** Remote config values by key. */
public class ConfigOverrides {
    private final JSONObject values;

    public ConfigOverrides(JSONObject values) {
        this.values = values;
    }

    public long getLong(String key, long def) {
        return values.optLong(key, def);
    }

    public int getInt(String key, int def) {
        return values.optInt(key, def);
    }
}
