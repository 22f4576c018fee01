/*
 * Carries the settings for the shared client: url, OkHttp client, converter factories and binder.
 * They are read from a builder whose fields are static, so every build call sees the same values.
 * Only url has a setter here. client and binder stay null unless assigned directly, and protocols
 * starts as an empty list.
 */
package app.http.client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ClientConfig {
    public final String url;
    public final OkHttpClient client;
    public final List<Converter.Factory> protocols;
    public final ParamBinder binder;

    /**
     * url, client and binder are copied at construction. protocols copies the list reference, so
     * later additions to the builder's list also show up here.
     */
    public ClientConfig(ClientConfigBuilder configBuilder) {
        url = configBuilder.getUrl();
        client = configBuilder.getClient();
        protocols = configBuilder.getProtocols();
        binder = configBuilder.getBinder();
    }

    public final String getUrl() {
        return url;
    }

    public final List<Converter.Factory> getProtocols() {
        return protocols;
    }

    public final ParamBinder getBinder() {
        return binder;
    }

    public final OkHttpClient getClient() {
        return client;
    }

    // Single shared builder; its settings are kept in static fields.
    public static final class ClientConfigBuilder {
        public static String url;
        public static ParamBinder binder;
        public static OkHttpClient client;
        public static final ClientConfigBuilder INSTANCE = new ClientConfigBuilder();
        public static List<Converter.Factory> protocols = new ArrayList<>();

        /**
         * Writes the static field, so it changes the url for every later build, not just this
         * chain.
         */
        public final ClientConfigBuilder withUrl(String url) {
            setUrl(url);
            return this;
        }

        public final ClientConfig build() {
            return new ClientConfig(this);
        }

        public final String getUrl() {
            return url;
        }

        public final void setUrl(String url) {
            ClientConfigBuilder.url = url;
        }

        public final OkHttpClient getClient() {
            return client;
        }

        public final List<Converter.Factory> getProtocols() {
            return protocols;
        }

        public final ParamBinder getBinder() {
            return binder;
        }
    }
}
