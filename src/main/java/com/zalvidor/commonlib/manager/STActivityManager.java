/*
 * Lazily created singleton that keeps a list of added activities so they can be finished one at a
 * time or all at once.
 */
package com.zalvidor.commonlib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class STActivityManager {
    private static STActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized STActivityManager getInstance() {
        if (instance == null) {
            instance = new STActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        // Removing the activity before finish keeps it out of a later finishAllActivity pass; a
        // null argument is ignored.
        activities.remove(activity);
        activity.finish();
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
