/*
 * Keeps three independent static stacks of activities, one per screen flow, so that a whole flow
 * can be closed in one call. Callers push each activity with the matching add method, may read
 * that stack's count, and later call the matching finishAll method. That method finishes every
 * non-null entry, from the oldest to the newest, and then empties the stack.
 */
package com.peldenor.cityhot.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈统一管理类(单例模式)
 */
public class AppManager {
    /**
     * Static, so every AppManager reference shares the same three stacks; each entry stays
     * referenced until the matching finishAll method clears it.
     */
    private static Stack<Activity> fansstack = new Stack<Activity>();
    private static Stack<Activity> userstack = new Stack<Activity>();
    private static Stack<Activity> findpwdstack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单例模式,获得 AppManager 实例,null时同步
     */
    public static AppManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * fansstack 添加元素
     *
     * @param activity
     */
    public void addFansActivity(Activity activity) {
        fansstack.add(activity);
    }

    /**
     * userstack 添加元素
     *
     * @param activity
     */
    public void addUserActivity(Activity activity) {
        userstack.add(activity);
    }

    /**
     * findpwdstack 添加元素
     *
     * @param activity
     */
    public void addFindActivity(Activity activity) {
        findpwdstack.add(activity);
    }

    /**
     * fansstack 栈的大小
     */
    public int fansSize() {
        return fansstack.size();
    }

    /**
     * userstack 栈的大小
     */
    public int userSize() {
        return userstack.size();
    }

    /**
     * findpwdstack 栈的大小
     */
    public int findSize() {
        return findpwdstack.size();
    }

    /**
     * 结束 fansstack 中所有Activity
     */
    public void finishAllFansActivity() {
        int size = fansstack.size();
        // Index order walks from the first activity pushed to the last one; a null entry is
        // skipped rather than ending the loop.
        for (int i = 0; i < size; i++) {
            if (fansstack.get(i) != null) {
                fansstack.get(i).finish();
            }
        }
        // Clearing after the loop drops every reference, null entries included, so fansSize
        // returns 0 afterwards.
        fansstack.clear();
    }

    /**
     * 结束 userstack 中所有Activity
     */
    public void finishAllUserActivity() {
        int size = userstack.size();
        for (int i = 0; i < size; i++) {
            if (userstack.get(i) != null) {
                userstack.get(i).finish();
            }
        }
        userstack.clear();
    }

    /**
     * 结束 findpwdstack 中所有Activity
     */
    public void finishAllFindActivity() {
        int size = findpwdstack.size();
        for (int i = 0; i < size; i++) {
            if (findpwdstack.get(i) != null) {
                findpwdstack.get(i).finish();
            }
        }
        findpwdstack.clear();
    }

    public void exitApp(Context context) {
    }
}
