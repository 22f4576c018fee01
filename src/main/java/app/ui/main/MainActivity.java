/*
 * Main activity that can mark its window secure before the usual creation steps.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

import app.account.observer.AccountObserverApi;
import sdk.core.module.ModuleAccess;
import app.device2.AppContext;

public class MainActivity extends AppCompatActivity {
    public MainActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    // FLAG_SECURE is added only when the AccountObserverApi module is not bound and AppContext
    // reports secure mode, and it is set before super.onCreate.
    if (!ModuleAccess.instance.getModule(AccountObserverApi.class).isBound() && AppContext.isSecureMode()) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
        super.onCreate(savedInstanceState);
    }
}
