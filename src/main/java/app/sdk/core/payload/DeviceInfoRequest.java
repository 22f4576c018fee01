/*
 * Describes the registration request for RequestSpec. url resolves "device/register" through
 * serverPath, and applyTo puts a JSON POST body carrying the task key, app id, channel, Android
 * id, OAID and stored token on the builder.
 */
package app.sdk.core.payload;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;

import app.api.request.RequestSpec;
import app.carrier.DeviceIdHelper;
import app.carrier.OaidServiceConnection;
import app.device2.AppContext;
import app.identity.meta.LocalStore;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The device registration: POSTs the app and device facts as JSON to the back end's device path.
 */
public class DeviceInfoRequest extends RequestSpec {
    public static final String PATH = "device/register";

    public final Context context;
    public final String taskKey;

    public DeviceInfoRequest(Context context, String taskKey) {
        this.context = context;
        this.taskKey = taskKey;
    }

    @Override
    public HttpUrl url() throws IOException {
        return serverPath(PATH);
    }

    @Override
    public void applyTo(Request.Builder builder) {
        JSONObject body = new JSONObject();
        // A put that throws stops filling the body but is swallowed, so the request still posts
        // the keys set before it.
        try {
            body.put("task", taskKey);
            body.put("appId", AppContext.getAppId());
            body.put("channel", AppContext.getChannel());
            body.put("androidId", DeviceIdHelper.getAndroidId(context));
            // A null oaid leaves the key out, since JSONObject.put with a null value removes the
            // name.
            body.put("oaid", OaidServiceConnection.oaid);
            body.put("token", LocalStore.getStoredToken());
        } catch (Exception ignored) {
        }
        builder.post(RequestBody.create(body.toString(), MediaType.parse("application/json")));
    }
}
