package app.account.observer;

import sdk.core.module.Module;

/**
 * Account and subscription state (written minimally here; the start issue registers it).
 */
public interface AccountObserverApi extends Module {
    boolean isBound();

    boolean isPremium();

    boolean isLoggedIn();

    boolean hasActiveSubscription();

    boolean hasExpiredSubscription();
}
