/*
 * Holds one shared dispatcher. Its submit method rejects a null operation or listener through
 * Kotlin's non-null parameter check and does nothing more.
 */
package app.bridge;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

public final class ApiDispatcher {
    public static final ApiDispatcher instance = new ApiDispatcher();

    public final void submit(String operation, ApiListener apiListener) {
        Intrinsics.checkNotNullParameter(operation, StringDecoders.decodeString("ABZB"));
        Intrinsics.checkNotNullParameter(apiListener, StringDecoders.decodeString("Bw=="));
    }
}
