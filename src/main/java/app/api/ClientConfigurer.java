/*
 * Receives an OkHttpClient.Builder so an implementer can change the client's settings.
 */
package app.api;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
