/*
 * Keeps one process-wide stack of activities, which the base activities push on create and remove
 * on destroy. Callers can read the top activity, look one up by class, or finish one activity, all
 * instances of a class, or every activity. Every public method forwards an operation code to
 * handleActivity, which is synchronized so that stack changes from different threads don't
 * interleave. AppExit builds on finish-all to close the app.
 */
package com.norvarex.consumer.xmk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用Activity栈的管理工具类
 */
public class BaseAppManager {

    /**
     * Operation codes understood by handleActivity; each public method passes exactly one of them.
     */
    private static final int HANDLE_TYPE_ADD = 1;
    private static final int HANDLE_TYPE_FINISH_CURRENT = 2;
    private static final int HANDLE_TYPE_FINISH_ACTIVITY = 3;
    private static final int HANDLE_TYPE_FINISH_ACTIVITYCLASS = 4;
    private static final int HANDLE_TYPE_GET_CURRENT = 5;
    private static final int HANDLE_TYPE_FINISH_ALL = 6;
    private static final int HANDLE_TYPE_FIND_ACTIVITY = 7;
    /**
     * Static and created lazily on the first add, so it is shared by every caller.
     */
    private static Stack<Activity> activityStack = null;
    private static BaseAppManager instance = null;

    /**
     * Lazily creates the single manager on first use.
     */
    public static BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        handleActivity(HANDLE_TYPE_ADD, activity, null);
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public Activity currentActivity() {
        return handleActivity(HANDLE_TYPE_GET_CURRENT, null, null);
    }

    public Activity findActivity(Class<?> cls) {
        return handleActivity(HANDLE_TYPE_FIND_ACTIVITY, null, cls);
    }

    /**
     * 结束当前Activity（栈中最后一个压入的）
     */
    public void finishActivity() {
        handleActivity(HANDLE_TYPE_FINISH_CURRENT, null, null);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        handleActivity(HANDLE_TYPE_FINISH_ACTIVITY, activity, null);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        handleActivity(HANDLE_TYPE_FINISH_ACTIVITYCLASS, null, cls);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        handleActivity(HANDLE_TYPE_FINISH_ALL, null, null);
    }

    /**
     * 1.添加Activity到栈
     * 2.结束当前Activity（栈中最后一个压入的）
     * 3.结束指定的Activity
     * 4.结束指定类名的Activity
     * 5.获取当前Activity（栈中最后一个压入的）
     * 6.结束所有Activity
     * 7.查找指定类名的Activity
     */
    private synchronized Activity handleActivity(int handleType, Activity activity, Class<?> cls) {
        // Stays null except in the current and find cases, so the other operations return null.
        Activity tmpActivity = null;
        switch (handleType) {
            //添加Activity到栈
            case HANDLE_TYPE_ADD:
                if (activityStack == null) {
                    activityStack = new Stack<Activity>();
                }
                // Duplicates are allowed: pushing the same activity twice stores it twice.
                activityStack.add(activity);
                break;
            case HANDLE_TYPE_GET_CURRENT:
                // Returns null before the first add or once the stack is empty.
                if (activityStack != null && activityStack.size() > 0) {
                    tmpActivity = activityStack.lastElement();
                }
                break;
            case HANDLE_TYPE_FIND_ACTIVITY:
                // Scans from bottom to top and keeps overwriting, so with several instances of one
                // class the most recently pushed one is returned. Only the exact class matches,
                // not subclasses.
                for (Activity tmp : activityStack) {
                    if (tmp.getClass().equals(cls)) {
                        tmpActivity = tmp;
                    }
                }
                break;
            case HANDLE_TYPE_FINISH_CURRENT:
                // No break here: the top activity is handed to the next case, which finishes it
                // and removes it.
                activity = activityStack.lastElement();
            case HANDLE_TYPE_FINISH_ACTIVITY:
                if (activity != null) {
                    activity.finish();
                    // Stack.remove drops only the first equal entry.
                    activityStack.remove(activity);
                }
                break;
            case HANDLE_TYPE_FINISH_ACTIVITYCLASS:
                // Matches are gathered first and removed after the loop, because removing while
                // iterating the stack would throw ConcurrentModificationException.
                List<Activity> removeList = new ArrayList<Activity>();
                for (Activity tmp : activityStack) {
                    if (tmp.getClass().equals(cls)) {
                        tmp.finish();
                        removeList.add(tmp);
                    }
                }
                for (Activity tmp : removeList) {
                    activityStack.remove(tmp);
                }
                break;
            case HANDLE_TYPE_FINISH_ALL:
                // Null entries are skipped when finishing, and clear empties the stack either way.
                for (Activity tmp : activityStack) {
                    if (tmp != null) {
                        tmp.finish();
                    }
                }
                activityStack.clear();
                break;
        }
        return tmpActivity;
    }

    /**
     * 退出应用程序
     */
    @SuppressWarnings("deprecation")
    public void AppExit(Context context) {
        // Finishes every tracked activity, asks ActivityManager to restart the package, then exits
        // the VM with status 0. Any Exception is swallowed, so none reaches the caller.
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }
}
