/*
 * Application that stores a static reference to itself in onCreate and creates the app manager,
 * layout loader and injector lazily on first request. The setters let a custom loader or injector
 * replace the default, but only before the first call to its getter.
 */
package com.tt.android.base;

import android.app.Application;

import com.tt.android.util.TTInjectorUtil;
import com.tt.android.util.TTLayoutLoader;

public class TTBaseApplication extends Application {
	public static final String DBNAME = "";
	private TTBaseAppManager mAppManager;
	private TTLayoutLoader mLayoutLoader;
	private TTInjectorUtil mInjector;

	/**
	 * Null until onCreate runs, so getApplication must not be used earlier.
	 */
	private static TTBaseApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化Application对象
		application = this;
		// 初始化AppManager
		getAppManager();
	}

	/**
	 * 获取应用对象
	 * 
	 * @return TTBaseApplication
	 */
	public static TTBaseApplication getApplication() {
		return application;
	}

	/**
	 * 获得AppManager对象
	 * 
	 * @return TTBaseAppManager
	 */
	public TTBaseAppManager getAppManager() {
		if (mAppManager == null) {
			mAppManager = TTBaseAppManager.getAppManager();
		}
		return mAppManager;
	}

	public TTLayoutLoader getLayoutLoader() {
		if (mLayoutLoader == null) {
			mLayoutLoader = TTLayoutLoader.getInstance(this);
		}
		return mLayoutLoader;
	}

	public void setLayoutLoader(TTLayoutLoader layoutLoader) {
		this.mLayoutLoader = layoutLoader;
	}

	public TTInjectorUtil getInjector() {
		if (mInjector == null) {
			mInjector = TTInjectorUtil.getInstance();
		}
		return mInjector;
	}

	public void setInjector(TTInjectorUtil injector) {
		this.mInjector = injector;
	}

	/**
	 * 退出应用
	 * 
	 * @param isBackground
	 *            是否在后台也退出
	 */
	public void exitApp(Boolean isBackground) {
		// Relies on mAppManager, which onCreate fills through getAppManager.
		mAppManager.AppExit(this, isBackground);
	}
}
