/*
 * Builds the share-related endpoint URLs by putting the SDK brand into an HTTPS host under the
 * "s." or "sbiz." prefix, followed by a fixed versioned path.
 */
package app.common;

import lib.share.config.UrlConfigBase;
import sdk.core.Sdk;

public final class ShareUrlConfig extends UrlConfigBase {
    @Override
    public String getShareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://s.");
        sb.append(Sdk.instance.getBrand());
        sb.append("/v5/r/w");
        return sb.toString();
    }

    @Override
    public String getSimpleUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://sbiz.");
        sb.append(Sdk.instance.getBrand());
        // Unlike the other two URLs, this one ends with a slash.
        sb.append("/v1/simple/");
        return sb.toString();
    }

    @Override
    public String getSbizUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://sbiz.");
        sb.append(Sdk.instance.getBrand());
        sb.append("/v5/s/w");
        return sb.toString();
    }
}
