/*
 * Registers the device with a server for one task key. It first adjusts a persisted counter and
 * may wait for an OAID. Unless the shared retry cap is reached, or the app is blocked and
 * forceRetry is off, it then sends a DeviceInfoRequest and stores the parsed reply.
 * requestAndStore reports 3 for a stored reply and 2 for anything else, while a skipped request
 * keeps status 1. handleResult turns status 3 into counter updates, a registration notice and a
 * tag upload.
 */
package brirelor.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import org.bun.mittmdid.help.MiitHelper;

import app.device2.AppContext;
import app.carrier.OaidServiceConnection;
import app.identity.meta.LocalStore;
import app.api.HttpLoader;
import app.api.LoadResult;
import app.net.parser.BinaryResponseParser;
import app.sdk.core.channel.ChannelCache;
import app.sdk.core.channel.ChannelResolver;
import app.sdk.core.device.RegistrationNotifier;
import app.logging.EventLogger;
import app.telemetry.device.payload.DeviceInfoBody;
import app.sdk.core.payload.DeviceInfoRequest;
import app.pulse.tick.IdStartupManager;
import schema.table.RegistrationData;
import app.sdk.core.table.RegistrationRoot;
import app.core.tag.TagManager;

import app.strings.StringDecoders;

import stream.ByteArrayReader;

public class IdRetryTask implements Runnable {

    /**
     * Static and shared by every instance in the process, and raised only by handleResult on
     * status 3; once it reaches 30, later runs skip the request.
     */
    public static int retryCount = 0;
    public final String taskKey;
    public final boolean forceRetry;

    public IdRetryTask(String taskKey, boolean forceRetry) {
        this.taskKey = taskKey;
        this.forceRetry = forceRetry;
    }

    @Override
    public void run() {
        EventLogger.logMessage(StringDecoders.decodeString("") + taskKey);
        checkAndSleep();
        EventLogger.logMessage(StringDecoders.decodeString("") + taskKey);
        int status = 1;
        // With status left at 1, handleResult matches neither of its branches, so a skipped run
        // records nothing.
        if (retryCount >= 30 || (!forceRetry && AppContext.isBlocked())) {
            status = 1;
        } else {
            status = requestAndStore();
            EventLogger.logMessage(StringDecoders.decodeString("") + taskKey);
        }
        EventLogger.logMessage(StringDecoders.decodeString("") + taskKey);
        handleResult(status);
        EventLogger.logMessage(StringDecoders.decodeString("") + taskKey);
    }

    /**
     * 更新计数，必要时等待 OAID
     */
    public final void checkAndSleep() {
        if (forceRetry) {
            if (taskKey.equals(StringDecoders.decodeString(""))
                || taskKey.equals(StringDecoders.decodeString(""))
                || taskKey.equals(StringDecoders.decodeString(""))
                || taskKey.equals(StringDecoders.decodeString(""))) {
                // Stored value plus one, reset to 1 if not positive and set to 3 if above 4; for
                // example, a stored 4 gives 5 and then 3, and a stored -1 gives 0 and then 1.
                int count = LocalStore.getInt(StringDecoders.decodeString(""), 0L) + 1;
                if (count <= 0) {
                    count = 1;
                } else if (count > 4) {
                    count = 3;
                }
                LocalStore.putLongValue(StringDecoders.decodeString(""), count);
            }
        }
        ChannelResolver.resolve();
        // When the listener asks for an OAID fetch, an already known OAID ends the method;
        // otherwise loading starts and the sleep below runs.
        if (IdStartupManager.getInstance().getCurrentListener().needsOaidFetch()) {
            if (!TextUtils.isEmpty(OaidServiceConnection.oaid)) return;
            new OaidServiceConnection(AppContext.getContext()).loadOaid();
        } else {
            // In this branch the sleep is skipped for two task keys, when OAID is disabled, or
            // when MiitHelper already returns an OAID; only a missing OAID with the feature on
            // reaches the wait.
            boolean skipSleep = StringDecoders.decodeString("").equals(taskKey) || StringDecoders.decodeString("").equals(taskKey);

            if (skipSleep ||
                !IdStartupManager.getInstance().getCurrentListener().isOaidEnabled() || !TextUtils.isEmpty(MiitHelper.getOAID()))
                return;
        }
        try {
            // A fixed 300 ms pause; an interrupt is swallowed and the method simply returns.
            Thread.sleep(300L);
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理结果
     */
    public final void handleResult(int status) {
        if (3 == status) {
            retryCount++;
            if (forceRetry && !taskKey.equals(StringDecoders.decodeString(""))) {
                // With forceRetry, success lowers the counter by one, and a value above 4 becomes
                // 3; no lower bound is applied here, but checkAndSleep resets non-positive results
                // to 1 on its next increment.
                int count = LocalStore.getInt(StringDecoders.decodeString(""), 0L) - 1;
                if (count > 4) {
                    count = 3;
                }
                LocalStore.putLongValue(StringDecoders.decodeString(""), count);
            }
            if (taskKey.equals(StringDecoders.decodeString(""))) {
                LocalStore.putLongValue(StringDecoders.decodeString(""), 2L);
            }
            RegistrationNotifier.notifyRegistered(AppContext.getContext(), taskKey);
            TagManager.uploadTags();
        } else if (2 == status && taskKey.equals(StringDecoders.decodeString(""))) {
            if (LocalStore.getInt(StringDecoders.decodeString(""), 0L) == 0) {
                LocalStore.putLongValue(StringDecoders.decodeString(""), 1L);
            }
        }
    }

    /**
     * 请求并存储数据
     */
    public final int requestAndStore() {
        Context context = AppContext.getContext();
        HttpLoader<DeviceInfoBody> loader = new HttpLoader<>(context, new DeviceInfoRequest(context, taskKey), new ResponseParser(context));
        LoadResult<DeviceInfoBody> response = loader.execute();
        // Only code 0 with a non-null body counts as success; anything else, including a body the
        // parser turned into null, yields 2.
        if (response.code == 0) {
            if (response.data != null) {
                LocalStore.saveValue(response.data.oaid);
                // The server timestamp is saved only when it is positive and none is stored yet,
                // so the first positive value wins.
                if (response.data.timestamp > 0 && LocalStore.getTimestamp() <= 0) {
                    LocalStore.saveLong(response.data.timestamp);
                }
                // The status is stored and logged only in debug mode, and only for the values 0
                // and 1.
                if (AppContext.isDebugMode() && (response.data.status == 1 || response.data.status == 0)) {
                    LocalStore.saveInt(response.data.status);
                    EventLogger.logState(response.data.status, taskKey);
                }
                ChannelCache.save(context, response.data.token, taskKey);
                ChannelCache.saveDevice(response.data.deviceKey, response.data.deviceValue, response.data.getExtra());
                return 3;
            }
        }
        return 2;
    }

    public static class ResponseParser extends BinaryResponseParser<DeviceInfoBody> {

        public ResponseParser(Context context) {
            super(context);
        }

        @Override
        public void skipHeader(ByteArrayReader reader) {
            // Reads and discards one short before the body is parsed.
            reader.readShort();
        }

        @Override
        public DeviceInfoBody parseBody(ByteBuffer buffer) {
            RegistrationRoot root = RegistrationRoot.parse(buffer);
            // A missing root or table gives a null body, which requestAndStore turns into status
            // 2.
            if (root == null) {
                return null;
            }
            RegistrationData data = root.getTable();
            return data == null ? null : new DeviceInfoBody(
                data.getOaid(),
                data.getToken(),
                data.getDeviceKey(),
                data.getTimestamp(),
                data.getStatus(),
                data.getDeviceValue(),
                data.getFlags(),
                data.getVersion(),
                data.getStringField20(),
                data.getStringField22(),
                data.getStringField24(),
                data.getStringField26(),
                data.getStringField28(),
                data.getStringField30(),
                data.getStringField32(),
                data.getStringField34(),
                data.getStringField36(),
                data.getStringField38(),
                data.getStringField40()
            );
        }
    }
}
