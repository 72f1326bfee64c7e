/*
 * Looks up a layout resource id by name at runtime in the app's own package, and throws
 * TTNoSuchNameLayoutException when no layout matches. A single instance keeps the application
 * context from the first call, and the context passed on any later call is ignored.
 */
package com.tt.android.util;

import android.content.Context;

import com.tt.android.exception.TTNoSuchNameLayoutException;

/**
 * 按名称查找布局ID
 */
public class TTLayoutLoader {
	private static TTLayoutLoader instance;
	private Context mContext;

	private TTLayoutLoader(Context context) {
		this.mContext = context;
	}

	public static TTLayoutLoader getInstance(Context context) {
		if (instance == null) {
			instance = new TTLayoutLoader(context.getApplicationContext() == null ? context : context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 布局名称对应的ID
	 */
	public int getLayoutID(String layoutName) throws TTNoSuchNameLayoutException {
		// getIdentifier returns 0 when no resource has that name, which is why 0 means not found.
		int id = mContext.getResources().getIdentifier(layoutName, "layout", mContext.getPackageName());
		if (id == 0) {
			throw new TTNoSuchNameLayoutException("没有名为" + layoutName + "的布局");
		}
		return id;
	}
}
