package analytics.stat.core.tracking.page.navigation;

import android.os.Bundle;

import app.navigation.session.ExtendedNavigator;
import app.navigation.session.Navigator;
import app.strings.StringDecoders;

/**
 * Page timing: {@link #setTag} marks a page's start (its start time in ms as text), {@link #setSessionId}
 * takes the same tag at the page's stop and measures the time since; {@link #addSessionId} puts that duration
 * into the page event.
 */
public class PstatNavigator {

    private final ExtendedNavigator events;
    private String pageTag;
    private long duration;

    public PstatNavigator(Navigator navigator) {
        this.events = navigator.toExtended();
    }

    public void upgradeType() {
        events.upgradeType();
    }

    public void setTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setSessionId(String pageTag) {
        long start;
        try {
            start = Long.parseLong(pageTag);
        } catch (NumberFormatException e) {
            duration = -1;
            return;
        }
        duration = System.currentTimeMillis() - start;
    }

    public Bundle addSessionId(Bundle bundle) {
        bundle.putLong(StringDecoders.decodeString(""), duration);
        return bundle;
    }

    public void navigate(int eventId, Bundle params) {
        events.navigate(eventId, params);
    }
}
