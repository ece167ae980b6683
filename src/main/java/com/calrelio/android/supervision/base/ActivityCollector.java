package com.calrelio.android.supervision.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的 Activity，用于一次性全部关闭。
 */
public class ActivityCollector {

    /**
     * Holds strong references. An activity stays listed until removeActivity, which BaseActivity
     * calls in onDestroy.
     */
    private static List<Activity> activities = new ArrayList<>();

    /**
     * Application context, taken from the last added activity; ToastUtils and AppUtils use it because
     * their callers pass no Context.
     */
    private static Context sAppContext;

    public static void addActivity(Activity activity) {
        activities.add(activity);
        // Overwritten on each add. null until the first activity is added.
        sAppContext = activity.getApplicationContext();
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // finish() does not run onDestroy during this loop, so removeActivity cannot change the
        // list while it is iterated. Later removals after clear() find nothing to remove.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
