/*
 * Reports app sessions and page visits from the activity lifecycle; register installs one instance
 * on the application. onActivityStarted increments activeCount, sends a session event through
 * sendEvent on the first trackable start, on a new day, or after more than five minutes since the
 * last recorded stop, and tags the activity with its start time. onActivityStopped decrements the
 * count, takes that tag back and hands it to sendActivityEvent. When the process counter returns
 * zero it also sends exit codes, flushes EventTracker and records lastStopTime, which later starts
 * and stops compare against.
 */
package app.report.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.device2.AppContext;
import app.cache.store2.ConfigFlags;
import app.cache.store2.PrefsStore;
import analytics.stat.core.tracking.page.navigation.PstatNavigator;
import app.strings.StringDecoders;
import app.startup.EventTracker;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Canonical class names checked by isTrackable; a listed activity still counts toward
     * activeCount and gets a page tag, but never triggers a session event.
     */
    public static HashSet<String> excludedActivities = new HashSet<>(10);
    public static boolean firstLaunch = true;
    /**
     * Set once a session event is sent and cleared only by resetSession; while true, the
     * five-minute gap check is skipped.
     */
    public static boolean sessionReported = false;
    /**
     * Activities started but not yet stopped; zero before a start means the app is coming to the
     * foreground.
     */
    public AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Page tag per started activity, holding its start time in milliseconds as a decimal string;
     * the entry is removed on stop.
     */
    public HashMap<Activity, String> activityStartTimes = new HashMap<>(20);
    /**
     * Wall-clock milliseconds of the last stop that reached a zero count; it starts at 0, so early
     * comparisons see a very large gap.
     */
    public long lastStopTime;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
    }

    public static final synchronized boolean isTrackable(Activity activity) {
        boolean trackable;
        synchronized (ActivityTracker.class) {
            trackable = true;
            // A class with no canonical name (anonymous or local) is looked up as null.
            if (excludedActivities.contains(activity.getClass().getCanonicalName())) {
                trackable = false;
            }
        }
        return trackable;
    }

    public static void resetSession() {
        sessionReported = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activeCount.get() == 0) {
            EventTracker.getInstance().stop();
        }
        if (isTrackable(activity)) {
            boolean needsReport = false;
            if (firstLaunch) {
                needsReport = true;
                firstLaunch = false;
            } else if (checkNewDay()) {
                needsReport = true;
            } else if (!sessionReported) {
                long now = System.currentTimeMillis();
                // A negative difference covers a clock moved backwards. Example: lastStopTime
                // 1,000,000 and now 1,400,000 gives 400,000, which is over 300,000, so an event is
                // sent.
                if (now - this.lastStopTime > 300000 || now - this.lastStopTime < 0) {
                    needsReport = true;
                }
            }
            if (needsReport) {
                sendEvent(activity.getClass().getCanonicalName(), StringDecoders.decodeString(""));
                sessionReported = true;
            }
        }
        // activeCount has not been incremented yet, so this repeats the foreground check made
        // above.
        if (this.activeCount.get() == 0) {
            EventTracker.getInstance().sendCode(2097152);
        }
        reportMemoryLevel(this.activeCount.incrementAndGet());
        String pageTag = (System.currentTimeMillis()) + "";
        this.activityStartTimes.put(activity, pageTag);
        PstatNavigator navigator = StatsReporter.getInstance().getNavigator();
        navigator.upgradeType();
        navigator.setTag(pageTag);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int remaining = this.activeCount.decrementAndGet();
        // Null if this activity's start was never recorded; the null is still passed on as the
        // page tag.
        String pageTag = this.activityStartTimes.remove(activity);
        if (reportMemoryLevel(remaining) == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoders.decodeString(""), 512);
            EventTracker.getInstance().fillExtras(bundle);
            long now = System.currentTimeMillis();
            // Over a minute since the last background stop, or a clock moved backwards, selects
            // reportActivityExit, which adds an extra code. lastStopTime is updated only after
            // this comparison.
            if (now - this.lastStopTime < 0 || now - this.lastStopTime > 60000) {
                reportActivityExit(activity, pageTag);
            } else {
                sendActivityEvent(activity, pageTag);
            }
            EventTracker.getInstance().sendCode(2048);
            this.lastStopTime = now;
            EventTracker.getInstance().flush();
            return;
        }
        sendActivityEvent(activity, pageTag);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Passes the process id with the new count and returns whatever addCounter returns;
     * onActivityStopped treats 0 as no activities left.
     */
    public final int reportMemoryLevel(int count) {
        return EventTracker.getInstance().addCounter(android.os.Process.myPid(), count);
    }

    public final void reportActivityExit(Activity activity, String pageTag) {
        sendActivityEvent(activity, pageTag);
        EventTracker.getInstance().sendCode(1048642);
    }

    public final void sendEvent(String component, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), AppContext.getAppId());
        bundle.putString(StringDecoders.decodeString(""), component);
        bundle.putString(StringDecoders.decodeString(""), type);
        StatsReporter.getInstance().logEvent(84019829, bundle);
    }

    // True when the stored start of day differs from today's; the stored value is then updated
    public final boolean checkNewDay() {
        boolean isNewDay = false;
        Calendar c;
        try {
            // If the time zone lookup throws, the result is false and the stored day is left
            // unchanged.
            c = Calendar.getInstance(TimeZone.getTimeZone(StringDecoders.decodeString("")));
        } catch (Exception e) {
            return isNewDay;
        }
        // Truncates to midnight in that zone, so every call on the same day yields the same
        // todayTime and only the first returns true. A stored default of 0 makes the very first
        // call true.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        long todayTime = c.getTimeInMillis();
        long storedTime = PrefsStore.getLong(StringDecoders.decodeString(""), 0);
        if (todayTime != storedTime) {
            PrefsStore.setLong(StringDecoders.decodeString(""), todayTime);
        }
        if (todayTime != storedTime) {
            isNewDay = true;
        }
        return isNewDay;
    }

    /**
     * Sets the navigator's session id to the page tag. Only when ConfigFlags is enabled does it
     * read a long from the filled bundle and send the page event, and only when that value is
     * between 300 and 21600000 inclusive.
     */
    public final void sendActivityEvent(Activity activity, String pageTag) {
        String component = activity.getClass().getCanonicalName();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoders.decodeString(""), component);
        PstatNavigator navigator = StatsReporter.getInstance().getNavigator();
        navigator.setSessionId(pageTag);
        if (ConfigFlags.isEnabled()) {
            long duration = navigator.addSessionId(bundle).getLong(StringDecoders.decodeString(""));
            if (duration >= 300 && duration <= 21600000) {
                navigator.navigate(84040821, bundle);
            }
        }
    }
}
