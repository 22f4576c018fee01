/*
 * Forwards an integer code and a Bundle to a Navigator that is created once when the class loads
 * and is shared by every caller of dispatch.
 */
package analytics.events;

import android.os.Bundle;

import app.navigation.session.Navigator;

import navigation.core.api.NavigatorFactory;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoders;

public final class BundleRelay {

    public final static BundleRelay instance = new BundleRelay();

    public static final Navigator tracker =
            NavigatorFactory.create(StringDecoders.decodeString(""));

    public final void dispatch(int requestCode, Bundle params) {
        // Rejects a null Bundle before it reaches logEvent.
        Intrinsics.checkNotNullParameter(params, StringDecoders.decodeString(""));
        tracker.logEvent(requestCode, params);
    }
}
