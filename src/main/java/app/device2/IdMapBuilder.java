package app.device2;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ids a request may carry as headers: device, app and channel. */
public final class IdMapBuilder {

    public static Map<String, String> buildIdMap(Context context) {
        Map<String, String> ids = new LinkedHashMap<>();
        ids.put("X-Device-Id", AppContext.getDeviceId());
        ids.put("X-App-Id", AppContext.getAppId());
        ids.put("X-Channel", AppContext.getChannel());
        return ids;
    }
}
