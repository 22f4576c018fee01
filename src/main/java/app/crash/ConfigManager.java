package app.crash;

/**
 * A zipped crash report ready for upload, with its serialized header.
 */
public final class ConfigManager {
    public final byte[] zipBytes;
    public final byte[] header;

    public ConfigManager(byte[] zipBytes, byte[] header) {
        this.zipBytes = zipBytes;
        this.header = header;
    }
}
