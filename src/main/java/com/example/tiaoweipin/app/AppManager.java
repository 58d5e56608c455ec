/*
 * Keeps a process-wide stack of live activities in a lazily created singleton. BaseActivity pushes
 * each activity on create and removes it on destroy, and finishActivity pops and finishes the
 * newest one.
 */
package com.example.tiaoweipin.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时压入，销毁时移出
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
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
	 * 结束当前（最后压入的）Activity
	 */
	public void finishActivity() {
		// On an empty stack this does nothing instead of throwing EmptyStackException.
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
