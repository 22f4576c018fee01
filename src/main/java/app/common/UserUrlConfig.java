/*
 * Builds the user-service endpoint URLs, each an HTTPS host "suser." plus the SDK brand, then a
 * fixed v4 path for device, user or data-sync use.
 */
package app.common;

import lib.user.BaseUrlConfig;
import sdk.core.Sdk;

public final class UserUrlConfig extends BaseUrlConfig {
    @Override
    public String getDeviceUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://suser.");
        sb.append(Sdk.instance.getBrand());
        sb.append("/v4/dd/w");
        return sb.toString();
    }

    @Override
    public String getUserUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://suser.");
        sb.append(Sdk.instance.getBrand());
        sb.append("/v4/u/w");
        return sb.toString();
    }

    @Override
    public String getDataSyncUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://suser.");
        sb.append(Sdk.instance.getBrand());
        sb.append("/v4/ds/w");
        return sb.toString();
    }
}
