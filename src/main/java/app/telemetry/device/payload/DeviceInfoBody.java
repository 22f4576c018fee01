/*
 * Holds one server reply in public final fields, which callers read directly. The constructor
 * copies each value in unchanged and gathers any number of trailing strings into a list, which
 * getExtra also exposes.
 */
package app.telemetry.device.payload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The registration server's reply: the OAID, first-seen time, status, channel token and device
 * key/value, and the further values it sends.
 */
public class DeviceInfoBody {
    public final String oaid;
    public final String token;
    public final String deviceKey;
    public final long timestamp;
    public final short status;
    public final String deviceValue;
    public final short flags;
    public final short version;
    public final List<String> extra;

    public DeviceInfoBody(String oaid, String token, String deviceKey, long timestamp, short status,
                          String deviceValue, short flags, short version, String... extra) {
        this.oaid = oaid;
        this.token = token;
        this.deviceKey = deviceKey;
        this.timestamp = timestamp;
        this.status = status;
        this.deviceValue = deviceValue;
        this.flags = flags;
        this.version = version;
        // An ArrayList copy, unlike the fixed-size Arrays.asList view, can grow. A call with no
        // trailing values gives an empty list.
        this.extra = new ArrayList<>(Arrays.asList(extra));
    }

    /**
     * Returns the field's own list, so a caller's changes show in this object.
     */
    public List<String> getExtra() {
        return extra;
    }
}
