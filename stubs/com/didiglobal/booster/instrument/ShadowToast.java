// Stand-in for Didi Booster's instrument class (not served): shows the toast.
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public class ShadowToast {
    public static void show(Toast toast) {
        toast.show();
    }
}
