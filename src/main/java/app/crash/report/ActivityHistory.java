package app.crash.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.crash3.BaseCrashHandler;
import app.strings.StringDecoders;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Get the Activity that triggers the exception.
 * Window tokens of destroyed activities are mapped to their names;
 * an LRU map keeps only the most recent entries.
 */
public class ActivityHistory extends BaseCrashHandler implements Application.ActivityLifecycleCallbacks{
    public Map<String, String> activityNames = newLruMap(50);

    public static <K, V> Map<K, V> newLruMap(final int maxCapacity) {
        return new LinkedHashMap<K, V>(maxCapacity * 10 / 7, 0.7f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxCapacity;
            }
        };
    }

    public ActivityHistory(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Remember which activity owned the window token.
        try {
            String token = activity.getWindow().getAttributes().token.toString();
            String acName = activity.getClass().getSimpleName();
            activityNames.put(token, acName);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable ex) {
        // Extract the token from the exception message and look up the activity it belonged to.
        if (ex.getClass().getSimpleName().contains(StringDecoders.decode(""))) {
            String msg = ex.getMessage();
            String flag = StringDecoders.decode("");
            int start = msg.indexOf(flag) + flag.length();
            int end = msg.indexOf(StringDecoders.decode(""));
            if (start >= flag.length() && end >= 0 && end >= start) { // the flag was found
                String token = msg.substring(start, end);
                String activityName = activityNames.get(token);
                Log.e(StringDecoders.decode(""), StringDecoders.decode("") + activityName);
                report.getMemoryStore().putProperty(StringDecoders.decode(""), activityName);
            }
        }
    }

}
