package app.cache.store2;

/** The store file prefix under the name app/batch uses. */
public class AppInfo {
    public static String getPrefix() { return ConfigManager.getPrefix(); }
}
