package app.account.observer;

import sdk.core.module.Module;

/** The state of the signed-in account. */
public interface AccountObserverApi extends Module {
    boolean isBound();

    boolean isPremium();

    boolean isLoggedIn();

    boolean hasActiveSubscription();

    boolean hasExpiredSubscription();
}
