// Stand-in for Didi Booster's instrument class (not served): a HandlerThread whose name carries a prefix.
package com.didiglobal.booster.instrument;

import android.os.HandlerThread;

public class ShadowHandlerThread extends HandlerThread {
    public ShadowHandlerThread(String name, String prefix) {
        super(ShadowThread.makeThreadName(name, prefix));
    }

    public ShadowHandlerThread(String name, int priority, String prefix) {
        super(ShadowThread.makeThreadName(name, prefix), priority);
    }
}
