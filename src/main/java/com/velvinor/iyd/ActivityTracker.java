package com.velvinor.iyd;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens that are open: each adds itself when created and removes itself when
 * destroyed, so that leaving the app can close them all (finishAll).
 */
public final class ActivityTracker {
    private static final List<Activity> activities = new ArrayList<Activity>();

    private ActivityTracker() {
    }

    public static synchronized void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void register(Activity activity) {
        add(activity);
    }

    public static void addActivity(Activity activity) {
        add(activity);
    }

    public static void unregister(Activity activity) {
        remove(activity);
    }

    public static void removeActivity(Activity activity) {
        remove(activity);
    }

    /** Finishes every open screen, the newest first. */
    public static void finishAll() {
        List<Activity> open;
        synchronized (ActivityTracker.class) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }
}
