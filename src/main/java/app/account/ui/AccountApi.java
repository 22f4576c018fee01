package app.account.ui;

import sdk.core.module.Module;

/** The account module's API: signs the sorted parameters of an API call for an app id. */
public interface AccountApi extends Module {
    String signRequest(String appId, String sortedParams);
}
