/*
 * Calls TransferManager.notifyService(true, true) on every connectivity broadcast, whatever the
 * new state.
 */
package app.cache.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Wakes the download service when the connectivity changes. */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * This filter is for registering the receiver in code.
     */
    public IntentFilter createFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TransferManager.getInstance(context).notifyService(true, true);
    }
}
