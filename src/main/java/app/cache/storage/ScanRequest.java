package app.cache.storage;

/**
 * One download row as the download service reads it: what the notifier shows and the media
 * scanner scans.
 */
public class ScanRequest {
    public long id;
    public String url;
    public String title;
    public int status;
    public long lastModified;
    public long totalBytes;
    public long currentBytes;
    public String sizeText;
    public int visibility;
    public String path;
    public String mimeType;
}
