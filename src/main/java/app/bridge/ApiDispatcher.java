package app.bridge;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

public final class Dispatcher2 {
    public static final Dispatcher2 instance = new Dispatcher2();

    public final void submit(String operation, Listener2 apiListener) {
        Intrinsics.checkNotNullParameter(operation, StringDecoders.decodeString("ABZB"));
        Intrinsics.checkNotNullParameter(apiListener, StringDecoders.decodeString("Bw=="));
    }
}
