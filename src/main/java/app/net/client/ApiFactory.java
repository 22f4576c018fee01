package app.net.client;

import android.content.Context;

import app.strings.StringDecoders;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands out the service that runs the task and coin calls against the app's back end.
 */
public final class ApiFactory {
    public static final ApiFactory INSTANCE = new ApiFactory();

    public final ApiService createService(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        return new ApiService(context);
    }
}
