/*
 * Gives OkHttp a Recorder for each call when enabled, or the library's no-op listener otherwise. A
 * Recorder stamps start times at start events and adds elapsed milliseconds to one Metrics object
 * at end events. It opens an Attempt with one Route at each connect start and counts bytes on the
 * current route. When the call ends or fails, it sets the error and total time and passes the
 * CallMetrics to NetworkMonitor.report.
 */
package netmonitor.event;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.api.CallMetrics;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Records each call's attempts, routes and timings into a {@link CallMetrics} and reports it
 * to {@link NetworkMonitor} when the call ends or fails.
 */
public class NetworkEventListenerFactory implements EventListener.Factory {
    /**
     * Shared by all recorders; incrementAndGet makes the first request id 1 and keeps ids distinct
     * across threads.
     */
    public static final AtomicLong nextId = new AtomicLong();
    public final boolean enabled;

    public NetworkEventListenerFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public EventListener create(Call call) {
        // EventListener.NONE records nothing, so when the factory is disabled no CallMetrics is
        // built or reported.
        return enabled ? new Recorder(call) : EventListener.NONE;
    }

    public static class Recorder extends EventListener {
        public final CallMetrics info = new CallMetrics();
        public CallMetrics.Attempt attempt;
        public CallMetrics.Route route;
        /**
         * One Metrics instance serves the whole call, and every attempt's metrics list points to
         * this same object. Times therefore add up across retries rather than per attempt.
         */
        public final CallMetrics.Metrics metrics = new CallMetrics.Metrics();
        public long callStart, dnsStart, connectStart, tlsStart, requestStart, requestEnd, responseStart;

        public Recorder(Call call) {
            info.requestId = nextId.incrementAndGet();
            info.url = call.request().url();
            info.isSecure = call.request().isHttps();
        }

        @Override
        public void callStart(Call call) {
            callStart = System.currentTimeMillis();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStart = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
            // Uses += so that repeated lookups in one call add up: 30 ms and then 20 ms give a
            // dnsTime of 50.
            metrics.dnsTime += System.currentTimeMillis() - dnsStart;
        }

        @Override
        public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            connectStart = System.currentTimeMillis();
            // A new attempt and route replace the current ones, so later status and byte counts go
            // to the latest connection.
            attempt = new CallMetrics.Attempt();
            route = new CallMetrics.Route();
            route.address = address;
            attempt.routes.add(route);
            attempt.metrics.add(metrics);
            info.attempts.add(attempt);
        }

        @Override
        public void secureConnectStart(Call call) {
            tlsStart = System.currentTimeMillis();
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            metrics.tlsTime += System.currentTimeMillis() - tlsStart;
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            metrics.connectTime += System.currentTimeMillis() - connectStart;
            // Status 1 marks a connected attempt and connectFailed sets -1; the connect time is
            // added in both cases.
            attempt.status = 1;
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
            metrics.connectTime += System.currentTimeMillis() - connectStart;
            attempt.status = -1;
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // On a reused pooled connection OkHttp fires no connect events, so attempt is still
            // null here. This builds the attempt from the connection's route and marks it
            // connected. If connect events have already run, nothing is added.
            if (attempt == null) {
                connectStart(call, connection.route().socketAddress(), connection.route().proxy());
                attempt.status = 1;
            }
        }

        @Override
        public void requestHeadersStart(Call call) {
            requestStart = System.currentTimeMillis();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            route.bytesSent += byteCount;
        }

        @Override
        public void requestHeadersEnd(Call call, okhttp3.Request request) {
            requestEnd = System.currentTimeMillis();
            // Measures from the start to the end of the request headers; the end stamp is kept as
            // the start of the wait time.
            metrics.requestTime += requestEnd - requestStart;
        }

        @Override
        public void responseHeadersStart(Call call) {
            responseStart = System.currentTimeMillis();
            // Wait time runs from the end of the request headers to the first response headers.
            // For example, headers done at 1000 ms and a response starting at 1180 ms add 180.
            metrics.waitTime += responseStart - requestEnd;
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            info.code = response.code();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            route.bytesReceived += byteCount;
            metrics.responseTime += System.currentTimeMillis() - responseStart;
        }

        @Override
        public void callEnd(Call call) {
            finish(null);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            finish(ioe);
        }

        public void finish(IOException error) {
            info.error = error;
            info.totalTime = System.currentTimeMillis() - callStart;
            if (attempt != null) {
                // The last attempt is given the whole call's time, not only its own.
                attempt.attemptTime = info.totalTime;
            }
            NetworkMonitor.report(info);
        }
    }
}
