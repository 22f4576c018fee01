package app.carrier;

import android.content.Context;
import android.text.TextUtils;

import org.bun.mittmdid.help.MiitHelper;

/** Asks the device's OAID service for the OAID and keeps it in {@link #oaid}. */
public final class OaidServiceConnection {
    public static volatile String oaid = "";

    public final Context context;

    public OaidServiceConnection(Context context) {
        this.context = context;
    }

    public void loadOaid() {
        String value = MiitHelper.getOAID();
        if (!TextUtils.isEmpty(value)) {
            oaid = value;
        }
    }
}
