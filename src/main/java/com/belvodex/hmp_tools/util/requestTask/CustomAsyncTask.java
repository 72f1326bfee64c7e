/*
 * Wraps Android's AsyncTask so that the result of the background work is validated on the UI
 * thread before a subclass handles it. onPostExecute passes the result to checkResult, and it
 * calls onProcessingResult only when the check passes. A null result, or a BaseInputEntity whose
 * tag is not "1", is rejected with a toast. When check is false, every result is passed on
 * unchecked.
 */
package com.belvodex.hmp_tools.util.requestTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.ToastHelper;

/**
 * <p>
 * (自定义调用框架)
 * </p>
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	/**
	 * Stays 0 when a constructor without taskFlag is used; this class only stores and returns it.
	 */
	private int asyncTaskFlag = 0;// 表示不同的实例
	private Context context;
	/**
	 * 是否验证返回信息
	 */
	protected boolean check = true;

	public CustomAsyncTask() {
		super();
	}

	public CustomAsyncTask(int taskFlag) {
		super();
		asyncTaskFlag = taskFlag;
	}

	public CustomAsyncTask(boolean isCheck) {
		super();
		check = isCheck;
	}

	public CustomAsyncTask(Context context, int taskFlag) {
		super();
		this.context = context;
		this.asyncTaskFlag = taskFlag;
	}

	public CustomAsyncTask(Context context, int taskFlag, boolean isCheck) {
		super();
		this.context = context;
		this.asyncTaskFlag = taskFlag;
		check = isCheck;
	}

	public CustomAsyncTask(int taskFlag, boolean isCheck) {
		super();
		this.asyncTaskFlag = taskFlag;
		check = isCheck;
	}

	/**
	 * From Honeycomb on, tasks run on the executor held by BaseApplication instead of the platform
	 * default; older platforms fall back to execute.
	 */
	public void executeTask(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(BaseApplication.getInstance()
					.getExecutorsService(), params);
		} else {
			execute(params);
		}
	}

	/**
	 * 验证通过后对结果进行处理
	 * 
	 * @param result
	 */
	@Override
	protected void onPostExecute(Result result) {
		if (checkResult(result)) {
			onProcessingResult(result);
		}
	}

	/**
	 * 对结果进行处理
	 * 
	 * @param result
	 */
	public void onProcessingResult(Object result) {
	}

	/**
	 * 验证结果信息
	 * 
	 * @param result
	 * @return
	 */
	public boolean checkResult(Object result) {
		// Example: with check true, null gives the get_error toast and false, and a
		// BaseInputEntity with tag "2" toasts its message and returns false; tag "1" or any other
		// non-null object returns true.
		if (check) {// 如果需要验证结果信息,则进行验证
			if (result == null) {
				showToast(R.string.get_error);
			} else {
				if (result instanceof BaseInputEntity) {
					BaseInputEntity bie = (BaseInputEntity) result;
					if ("1".equals(bie.getTag())) {
						return true;
					} else {
						showToast(bie.getMessage());
					}
				} else {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示消息
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// The toast uses the application's base context, not the context field.
		ToastHelper.showToast(BaseApplication.getInstance().getBaseContext(),
				msg);
	}

	/**
	 * 显示消息
	 * 
	 * @param stringID
	 */
	private void showToast(int stringID) {
		ToastHelper.showToast(BaseApplication.getInstance().getBaseContext(),
				stringID);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getAsyncTaskFlag() {
		return asyncTaskFlag;
	}

	public void setAsyncTaskFlag(int taskFlag) {
		this.asyncTaskFlag = taskFlag;
	}

}
