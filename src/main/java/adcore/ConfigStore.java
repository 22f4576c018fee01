package adcore;

/**
 * Encoded name of the preference holding the user segment channel.
 */
public final class ConfigStore {
    public static final byte[] INSTANCE = new byte[]{};
}
