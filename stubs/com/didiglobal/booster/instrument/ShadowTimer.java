// Stand-in for Didi Booster's instrument class (not served): a Timer on a named thread.
package com.didiglobal.booster.instrument;

import java.util.Timer;

public class ShadowTimer extends Timer {
    public ShadowTimer(String prefix) {
        super(prefix);
    }
}
