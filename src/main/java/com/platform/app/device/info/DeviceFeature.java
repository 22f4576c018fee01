package com.platform.app.device.info;

import android.content.Context;

import app.account.db.AccountStore;
import app.account.observer.AccountObserverApi;
import sdk.core.module.ModuleRegistry;

/**
 * Start-up module of the device's account: bound and signed in once an account is stored. Nothing
 * in the app knows a paid state, so it answers unpaid.
 */
public final class DeviceFeature implements AccountObserverApi {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        ModuleRegistry.instance.registerModule(AccountObserverApi.class.getName(), this);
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
