package app.config.relay;

import java.util.List;

/**
 * The client facts a remote-config fetch sends.
 */
public interface ClientInfo {
    String getAppVersion();

    String getDeviceModel();

    String getOsVersion();

    String getUserAgent();

    boolean isDebug();

    List<String> getExtraKeys();
}
