package netmonitor.core;

import javax.net.ssl.SSLSocketFactory;

/** The SSL socket factory the loaders' clients share. */
public final class SslFactoryRegistry {
    public static volatile SSLSocketFactory factory;

    public static void register(SSLSocketFactory sslSocketFactory) {
        factory = sslSocketFactory;
    }
}
