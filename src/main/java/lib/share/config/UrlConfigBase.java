package lib.share.config;

/**
 * The addresses of the share service.
 */
public abstract class UrlConfigBase {
    public abstract String getShareUrl();

    public abstract String getSimpleUrl();

    public abstract String getSbizUrl();
}
