package lib.user;

/**
 * The addresses of the user and device services.
 */
public abstract class BaseUrlConfig {
    public abstract String getDeviceUrl();

    public abstract String getUserUrl();

    public abstract String getDataSyncUrl();
}
