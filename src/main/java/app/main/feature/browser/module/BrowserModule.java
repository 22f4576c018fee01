/*
 * Implements BrowserApi by registering itself in ModuleRegistry under the interface name. It opens
 * WebViewActivity with a URL and a title, and passes policy and privacy lookups straight to
 * Sdk.instance. init must run before other code can find the module through the registry.
 */
package app.main.feature.browser.module;

import android.content.Context;
import android.content.Intent;

import app.carousel.WebViewActivity;

import app.main.base.browser.BrowserApi;
import sdk.core.module.ModuleRegistry;
import sdk.core.Sdk;

import app.strings.StringDecoders;

public final class BrowserModule implements BrowserApi {

    @Override
    public void init(Context context) {
        ModuleRegistry.instance.registerModule(BrowserApi.class.getName(), this);
    }

    @Override
    public void openPage(Context context, String pageUrl, String pageTitle) {
        // A null context returns without opening anything.
        if (context == null) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL and the title travel as extras, so WebViewActivity must read them under the same
        // keys.
        intent.putExtra(StringDecoders.decode(""), pageUrl);
        intent.putExtra(StringDecoders.decode(""), pageTitle);
        context.startActivity(intent);
    }

    @Override
    public String getPolicyUrl() {
        return Sdk.instance.getPolicyUrl();
    }

    @Override
    public String getPrivacyAgreement() {
        return Sdk.instance.getPrivacyAgreement();
    }

}
