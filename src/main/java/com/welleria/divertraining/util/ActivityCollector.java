/*
 * Keeps one process-wide list of open activities in a shared instance, so that every one can be
 * finished at once. Callers add and remove each activity themselves.
 */
package com.welleria.divertraining.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，以便一次全部关闭退出程序
 */
public class ActivityCollector {
    private static final ActivityCollector instance = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity，包括当前的这个
     */
    public void finishAll(Activity current) {
        // Loops over a copy because finishing an activity may call removeActivity and change the
        // list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        current.finish();
    }
}
