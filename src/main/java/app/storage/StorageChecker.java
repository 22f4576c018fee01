/*
 * Compares the platform's current external storage state with a decoded constant; CacheDirs treats
 * a match as usable external storage and then chooses external directories.
 */
package app.storage;

import android.os.Environment;

import app.strings.StringDecoders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StorageChecker {

    public static final Companion instance = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        public Companion() {
        }

        public final boolean isExternalStorageMounted() {
            String state = Environment.getExternalStorageState();

            // areEqual compares without risk of a NullPointerException, so a null state just gives
            // a result.
            return Intrinsics.areEqual(
                (Object) StringDecoders.decodeString(""),
                (Object) state
            );
        }
    }
}
