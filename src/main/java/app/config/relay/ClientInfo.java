package app.config.relay;

import java.util.List;

/**
 * What the remote config service is told about this client.
 */
public interface ClientInfo {
    String getAppVersion();

    String getDeviceModel();

    String getOsVersion();

    String getUserAgent();

    boolean isDebug();

    List<String> getExtraKeys();
}
