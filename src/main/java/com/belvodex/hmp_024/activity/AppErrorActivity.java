/*
 * Shows a fixed error text, then serializes the ErrorInfo from the launching Intent as JSON. It
 * posts that JSON on a background thread to the connector URL joined with
 * ApiConfig.SAVE_APP_EXCEPTION. Whether the post succeeds, fails or throws, onPostExecute finishes
 * the activity, so the screen closes after one attempt.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.systemmgr.imp.LoginServerHelper;
import com.belvodex.hmp_tools.entity.ErrorInfo;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.google.gson.Gson;
import com.tt.android.util.TTLogUtil;

/**
 * 程序异常：把APPExceptionHanlder收集的错误信息上报服务器(App/SaveAppException)后关闭
 */
public class AppErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(R.string.app_error);
		setContentView(textView);
		// Read once here and captured by the anonymous task, which is why it is final.
		final ErrorInfo errorInfo = (ErrorInfo) getIntent().getSerializableExtra("ErrorInfo");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String url = BaseApplication.getInstance().getNetWorkURL().getConnectorURL()
							+ ApiConfig.SAVE_APP_EXCEPTION;
					return new LoginServerHelper().postErrorInfo(url, "http", new Gson().toJson(errorInfo));
				} catch (Exception e) {
					TTLogUtil.e(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// The server's reply is ignored; reaching this point is enough to close.
				finish();
			}
		}.execute();
	}
}
