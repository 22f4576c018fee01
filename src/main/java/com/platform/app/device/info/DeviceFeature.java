package com.platform.app.device.info;

import android.content.Context;

import app.account.db.AccountStore;
import app.account.observer.AccountObserverApi;
import app.account.ui.AccountApi;
import app.config.security.RequestSigner;
import app.net.api.core.error.ApiException;
import sdk.core.module.ModuleRegistry;

/**
 * Start-up module of the device's account: bound and signed in once an account is stored, and
 * signs API calls with it. Nothing in the app knows a paid state, so it answers unpaid.
 */
public final class DeviceFeature implements AccountObserverApi, AccountApi {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        ModuleRegistry.instance.registerModule(AccountObserverApi.class.getName(), this);
        ModuleRegistry.instance.registerModule(AccountApi.class.getName(), this);
    }

    @Override
    public String signRequest(String appId, String sortedParams) {
        try {
            return RequestSigner.sign(context, AccountStore.findAccount(context), sortedParams);
        } catch (ApiException e) {
            return null;
        }
    }

    @Override
    public boolean isBound() {
        return AccountStore.hasAccount(context);
    }

    @Override
    public boolean isLoggedIn() {
        return AccountStore.hasAccount(context);
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean hasActiveSubscription() {
        return false;
    }

    @Override
    public boolean hasExpiredSubscription() {
        return false;
    }
}
