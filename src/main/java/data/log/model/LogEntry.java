package data.log.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** One log record of a batch upload; kept as JSON text so that it can be stored in files. */
public class LogEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String d;

    public LogEntry(JSONObject d) {
        this.d = d.toString();
    }

    public JSONObject getD() {
        try {
            return new JSONObject(d);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
