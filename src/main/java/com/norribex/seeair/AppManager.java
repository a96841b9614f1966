/*
 * Keeps one process-wide stack of open activities. BaseActivity pushes each activity in onCreate
 * and removes it in onDestroy, so the top is the newest one still registered. The two finish
 * methods close activities taken from this stack.
 */
package com.norribex.seeair;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈：BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭除当前(栈顶)界面外的其他所有界面
     */
    public void finishOtherAllActivity() {
        if (activityStack.isEmpty()) {
            return;
        }
        Activity current = activityStack.lastElement();
        // Loops over an array copy, so removeActivity calls that arrive while activities finish
        // can't change what the loop walks.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Leaves only the current activity on the stack. Later removeActivity calls from the
        // finished ones find nothing and change nothing.
        activityStack.clear();
        activityStack.add(current);
    }

    /**
     * 关闭栈顶的两个界面
     */
    public void finishTwoActivity() {
        for (int i = 0; i < 2 && !activityStack.isEmpty(); i++) {
            // Pop takes each activity off the stack before finishing it, so with one activity open
            // only that one closes and the loop stops on an empty stack.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
