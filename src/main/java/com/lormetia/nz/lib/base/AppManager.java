package com.lormetia.nz.lib.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈: the living activities, added when created and removed when destroyed.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();

    /**
     * Newest activity on top. Duplicates are not checked, so an activity added twice must be
     * removed twice.
     */
    final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes one occurrence; an activity not in the stack is ignored.
        activityStack.remove(activity);
    }
}
