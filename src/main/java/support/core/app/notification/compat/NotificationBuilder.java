/*
 * Lets a caller fill in a NotificationCompat builder, call complete to build the notification
 * once, and then post it under an id through a Poster. Poster is an inner class, so it uses the
 * builder's context and stored notification.
 */
package support.core.app.notification.compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/** A NotificationCompat builder that builds once it is filled in and posts its notification. */
public class NotificationBuilder extends NotificationCompat.Builder {
    private final Context context;
    private Notification notification;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.context = context;
    }

    public void complete() {
        notification = build();
    }

    public Poster getPoster() {
        return new Poster();
    }

    public class Poster {
        public void post(int id) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without complete, post builds afresh on each call and picks up later builder
            // changes; after complete, the stored notification is posted even if the builder has
            // changed since.
            manager.notify(id, notification != null ? notification : build());
        }
    }
}
