package app.identity.meta;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.device2.AppContext;

/**
 * The distribution channel of this build.
 */
public final class ApkChannelReader {
    public static String getChannel(Context context) {
        return AppContext.getChannel();
    }

    public static List<String> getChannels(Context context) {
        return Collections.singletonList(getChannel(context));
    }
}
