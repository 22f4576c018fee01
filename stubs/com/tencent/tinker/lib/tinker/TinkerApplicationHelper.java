// Stand-in for Tencent Tinker's TinkerApplicationHelper (Tinker is not served): the version of
// the loaded patch is the one the host's result intent names (none, as the stand-in loads none).
package com.tencent.tinker.lib.tinker;

import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplicationHelper {
    public static final String INTENT_PATCH_NEW_VERSION = "intent_patch_new_version";

    public static String getCurrentVersion(ApplicationLike applicationLike) {
        Intent result = applicationLike == null ? null : applicationLike.getTinkerResultIntent();
        return result == null ? null : result.getStringExtra(INTENT_PATCH_NEW_VERSION);
    }
}
