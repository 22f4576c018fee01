package app.database;

import android.content.Context;
import android.content.Intent;

/**
 * Tells this app's own receivers that the account changed.
 */
public class ChangeBroadcaster {

    public static void sendPackageBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
