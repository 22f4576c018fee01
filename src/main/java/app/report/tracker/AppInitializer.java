/*
 * Sets up statistics reporting once per process. init registers an event listener that forwards to
 * a tracker navigator, checks that the reporter class can be instantiated, and then calls
 * tryStart. If that first start fails, it retries once on a background executor. tryStart installs
 * an HTTP metrics callback that folds each call's attempts, routes and timing phases into totals
 * for StatsReporter.reportFullStats. It also moves the queued hooks into EventTracker and starts
 * EventTracker with the reporter's class name. StatsBootstrap is initialized only after a
 * successful start.
 */
package app.report.tracker;

import android.app.Application;
import android.os.Bundle;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;

import app.api.CallMetrics;
import app.api.HttpLoader;
import app.api.MetricsCallback;
import app.config2.CallbackRegistry;
import app.report.tracker.Trackers;
import app.report.tracker.ReporterBase;
import app.startup.EventTracker;
import app.startup.ThreadPools;
import tasks.TaskContinuation;
import tasks.TaskRunner;
import app.strings.StringDecoders;

public class AppInitializer {

    /**
     * Hooks queued before startup; tryStart registers each with EventTracker and then empties the
     * list, so hooks added afterwards stay here until tryStart runs again.
     */
    public static List<Trackers.Hook> pending = new ArrayList<>();

    /**
     * Set only inside the class lock after the reporter check passes; a RuntimeException from that
     * check leaves it false, so a later init call goes through the whole block again.
     */
    public static boolean initialized;

    public static Class<? extends ReporterBase> reporterClass;

    public static void init(final Application application, final Class<? extends ReporterBase> reporter) {
        synchronized (AppInitializer.class) {
            // Once initialized is set, later calls return here without registering another
            // listener or starting again.
            if (initialized) {
                return;
            }
            CallbackRegistry.register(new CallbackRegistry.Listener() {
                @Override
                public void onEvent(String code, int isImage, Bundle address) {
                    Trackers.getNavigator(code).logEvent(isImage, address);
                }
            });
            if (reporter != null) {
                try {
                    // Builds a throwaway instance by reflection, so a reporter without an
                    // accessible no-argument constructor fails here with a RuntimeException
                    // instead of during startup.
                    Class.forName(reporter.getName()).newInstance();
                } catch (Exception ex) {
                    throw new RuntimeException(StringDecoders.decodeString(""));
                }
            }
            initialized = true;
        }
        // Stored outside the lock, after initialized is already true, so isReporterMissing can
        // still report true for a short time.
        reporterClass = reporter;
        // A true result ends init at once; false falls through to the single delayed retry below,
        // whose own result is discarded.
        if (tryStart(application, reporter)) {
            return;
        }

        // the first start failed, try once more after a short delay
        TaskRunner.delay(2000L).continueWith(new TaskContinuation<Void, Void>() {
            @Override
            public Void then(TaskRunner<Void> task) {
                tryStart(application, reporter);
                return null;
            }
        }, ThreadPools.EXECUTOR);
    }

    /**
     * Returns true until init has stored a reporter class; the token argument has no effect on the
     * result.
     */
    public static boolean isReporterMissing(String token) {
        return reporterClass == null;
    }

    /**
     * The callback and the hook draining run before the start attempt on every call, so the
     * delayed retry installs the callback again. A null reporter makes reporter.getName() throw
     * inside the try, which is caught, so the method returns false and StatsBootstrap is skipped.
     */
    public static boolean tryStart(final Application application, Class<? extends ReporterBase> reporter) {

        HttpLoader.setMetricsCallback(new MetricsCallback() {
            @Override
            public void accept(CallMetrics callInfo) {
                String s_result = String.valueOf(callInfo.code);
                HttpUrl url = callInfo.url;
                String s_url = url == null ? StringDecoders.decodeString("") : url.toString();
                HttpUrl url_orig = callInfo.proxyUrl;
                String s_url_orig = url_orig == null ? StringDecoders.decodeString("") : url_orig.toString();
                if (s_url.contains(StringDecoders.decodeString(""))) {
                    int index = s_url.indexOf('?');
                    s_url = s_url.substring(0, index);
                }
                String s_src_para = "";
                String s_ori_src_url = s_url_orig;
                // split the original URL into its base and its query part
                if (s_url_orig.contains(StringDecoders.decodeString(""))) {
                    int index = s_url_orig.indexOf('?');
                    s_ori_src_url = s_url_orig.substring(0, index);
                    s_src_para = s_url_orig.length() - s_ori_src_url.length() > 1
                            ? s_url_orig.substring(index + 1, s_url_orig.length())
                            : StringDecoders.decodeString("");
                }
                String s_proxy = StringDecoders.decodeString(callInfo.isSecure ? "" : "");
                IOException error = callInfo.error;
                String s_error = error == null ? StringDecoders.decodeString("") : error.getMessage();
                int count = callInfo.attempts.size();
                long total = callInfo.totalTime;
                JSONArray array = new JSONArray();
                String s_cancel_string = String.valueOf(callInfo.requestId);
                long bytesSent = 0;
                long bytesReceived = 0;
                long throughput = 0;
                long tcp = 0;
                long ssl = 0;
                long dns = 0;
                long receive = 0;
                long wait = 0;
                long send = 0;
                // -100 remains only when the call had no attempts; otherwise status holds the last
                // attempt's value.
                byte status = -100;
                for (CallMetrics.Attempt attempt : callInfo.attempts) {
                    status = attempt.status;
                    // Sums attemptTime over all attempts and is passed to reportFullStats as
                    // attemptTime; total is the call's own totalTime.
                    throughput += attempt.attemptTime;

                    // Byte counts add up over every route of every attempt, and each route with a
                    // resolved address also adds its host address to array.
                    for (CallMetrics.Route route : attempt.routes) {

                        bytesSent += route.bytesSent;

                        bytesReceived += route.bytesReceived;

                        InetSocketAddress inetSocketAddress = route.address;
                        if (inetSocketAddress != null) {
                            if (inetSocketAddress.getAddress() != null) {
                                array.put(route.address.getAddress().getHostAddress());
                            }
                        }

                    }

                    // Each phase total adds that phase across all metrics of all attempts; for
                    // example, two entries with dnsTime 5 and 7 give dns 12.
                    for (CallMetrics.Metrics metrics : attempt.metrics) {
                        dns += metrics.dnsTime;
                        tcp += metrics.connectTime;
                        ssl += metrics.tlsTime;
                        send += metrics.requestTime;
                        receive += metrics.responseTime;
                        wait += metrics.waitTime;
                    }
                }
                // The arguments must follow reportFullStats' parameter order, because many
                // neighbouring parameters are long and a swap would still compile.
                StatsReporter.reportFullStats(s_result, s_url, status, count, bytesSent, bytesReceived, throughput,
                        total, s_proxy, s_error, tcp, ssl, dns, receive, wait, send, s_cancel_string, s_src_para,
                        s_ori_src_url);
            }
        });
        for (Trackers.Hook observer : pending) {
            EventTracker.getInstance().addListener(observer);
        }
        // Clearing here means a later retry call registers none of these hooks again.
        pending.clear();
        boolean started = false;
        try {
            EventTracker.getInstance().start(reporter.getName());
            Bundle queries = new Bundle();
            queries.putInt(StringDecoders.decodeString(""), 4);
            EventTracker.getInstance().fillExtras(queries);
            // Only reached when start and fillExtras both returned without throwing.
            started = true;
        } catch (Exception e) {
        }
        if (started) {
            StatsBootstrap.init(application);
        }
        return started;
    }
}
