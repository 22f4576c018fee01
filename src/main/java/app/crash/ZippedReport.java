package app.crash;

/**
 * A zipped crash report ready for upload, with its serialized header.
 */
public final class ZippedReport {
    public final byte[] zipBytes;
    public final byte[] header;

    public ZippedReport(byte[] zipBytes, byte[] header) {
        this.zipBytes = zipBytes;
        this.header = header;
    }
}
