/*
 * Holds one CrashFilter and fills it from a bundled asset opened through RemoteConfig. It loads
 * once at construction and again on each message delivered to the registered RemoteConfig
 * listener. Subclasses inherit getConfig, which returns that same filter instance.
 */
package app.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.report.CrashFilter;
import app.report.CrashFilterFactory;
import app.fileutil.FileUtils;
import app.config.relay.RemoteConfig;
import app.strings.StringDecoders;

public abstract class AssetConfigBase implements CrashFilterProvider {

    public static final String ASSET_PATH = StringDecoders.decodeString("");

    /**
     * Created once and reloaded in place, so holders of getConfig() see later loads.
     */
    public final CrashFilter config = CrashFilterFactory.create();

    public AssetConfigBase() {
        loadConfig(StringDecoders.decodeString(""));

        RemoteConfig.addListener(new RemoteConfig.MessageListener() {
            @Override
            public void onMessage(String message) {
                // The message content is ignored; any message triggers a full reload.
                loadConfig(StringDecoders.decodeString(""));
            }
        }, StringDecoders.decodeString(""));
    }

    public final void loadConfig(String uid) {
        InputStream inputStream = RemoteConfig.openAsset(ASSET_PATH);
        if (inputStream == null) {
            Log.w(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            // A missing asset only logs a warning and leaves the filter as last loaded.
            return;
        }

        try {
            // keeps the IOException catch below legal
            if (false) {
                throw (IOException) null;
            }
            config.load(inputStream, uid);
        } catch (IOException exception) {
            // A load failure surfaces as an unchecked RuntimeException to the caller, including
            // the constructor or the listener.
            throw new RuntimeException(exception);
        } finally {
            // Closes the stream on success and on failure alike.
            FileUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public CrashFilter getConfig() {
        return config;
    }
}
