package app.main.base.browser;

import android.content.Context;

import sdk.core.module.Module;

/**
 * Opens web pages inside the app and names the policy pages.
 */
public interface BrowserApi extends Module {
    void openPage(Context context, String pageUrl, String pageTitle);

    String getPolicyUrl();

    String getPrivacyAgreement();
}
