package com.tt.android.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class TTBaseAppManager {
	private static Stack<Activity> activityStack;
	private static TTBaseAppManager instance;

	private TTBaseAppManager() {
	}

	public static TTBaseAppManager getAppManager() {
		// Created on first use. The stack is static and exists apart from the instance.
		if (instance == null) {
			instance = new TTBaseAppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// Each activity is held at most once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 从堆栈移除Activity
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		// finish() only requests destruction, so nothing removes entries while this loop runs. The
		// stack is emptied afterwards.
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用, isBackground为false时结束进程
	 */
	public void AppExit(Context context, Boolean isBackground) {
		finishAllActivity();
		// isBackground is a Boolean, so null throws NullPointerException on unboxing. With false
		// the process ends right after the finish requests, before the activities are destroyed.
		if (!isBackground) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
