/*
 * A mutable holder that a single call fills in. The top-level fields describe the whole call, and
 * attempts holds one Attempt per try, each with its own route and timing lists. Every list is
 * final and starts empty, so it is appended to and never replaced.
 */
package app.api;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Metrics of one call: result code, URLs, error, and per attempt its routes and timings.
 */
public class CallMetrics {
    public int code;
    public HttpUrl url;
    public HttpUrl proxyUrl;
    public boolean isSecure;
    public IOException error;
    /**
     * A call with no recorded attempt leaves this list empty rather than null.
     */
    public final List<Attempt> attempts = new ArrayList<>();
    public long totalTime;
    public long requestId;

    /** One attempt of the call. */
    public static class Attempt {
        public byte status;
        public long attemptTime;
        /**
         * Route and Metrics entries are kept in separate lists. Nothing here ties the nth route to
         * the nth metrics entry.
         */
        public final List<Route> routes = new ArrayList<>();
        public final List<Metrics> metrics = new ArrayList<>();
    }

    public static class Route {
        public long bytesSent;
        public long bytesReceived;
        public InetSocketAddress address;
    }

    public static class Metrics {
        public long dnsTime;
        public long connectTime;
        public long tlsTime;
        public long requestTime;
        public long responseTime;
        public long waitTime;
    }
}
