// Stand-in for Tencent Tinker's TinkerInstaller (Tinker is not served): it records the patch
// files it is given; nothing is merged or loaded into the running app.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TinkerInstaller {
    /** Paths of the patch files handed over, oldest first. */
    public static final List<String> receivedPatches = new ArrayList<>();

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        synchronized (receivedPatches) {
            receivedPatches.add(patchLocation);
        }
    }
}
