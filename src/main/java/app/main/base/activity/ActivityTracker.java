/*
 * Tracks open activities in one shared Stack whose add and remove lock on it. Reads of the public
 * list outside these methods take no lock.
 */
package app.main.base.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the app's open activities, in the order they were created.
 */
public final class ActivityTracker {

    public static final class Stack {
        private static final Stack instance = new Stack();
        public final ArrayList<Activity> activities = new ArrayList<>();

        public static Stack getInstance() {
            return instance;
        }

        public synchronized void add(Activity activity) {
            activities.add(activity);
        }

        public synchronized void remove(Activity activity) {
            // Removes the first matching entry. An activity that is not in the list is ignored.
            activities.remove(activity);
        }
    }
}
