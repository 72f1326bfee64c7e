/*
 * Collects a mobile number, requests an SMS verification code for it and, when the server accepts,
 * opens RegisterActivity with that number. The request button is enabled only while the trimmed
 * input is exactly 11 characters, and both onCreate and the text watcher enforce that. Each click
 * stores the trimmed number in mobilenum, which the result callback reads later for the intent
 * extra, so the two share that field.
 */
package com.belvodex.hmp_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.method.RegisterMethod;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseObject;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

public class LoginActivity extends BaseActivity{
	
	private EditText editText1;
	private Button button;
	private RegisterMethod registerMethod;
	/**
	 * Written on each click before the request starts and read by onGetResultAction, so the number
	 * handed to RegisterActivity is the one from the last click, even if the field was edited
	 * since.
	 */
	private String mobilenum="";
	//皮肤变换，颜色标识
	private String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断app
		appId = AppHelper.getInstance().getAppId();
		// getJudge picks the layout; only the other layout gets the app-name label, and
		// setEditTextBg repaints the button only in that same case.
		if (getJudge(appId)) {
			setTitleContentView(R.layout.login);

		} else {
			setTitleContentView(R.layout.login_blue);
			TextView tv = (TextView) findViewById(R.id.logins);
			tv.setText("示例" + LoginApplication.getInstance().app_name);

		}
		setTitleText("账户登录");
		
		hideRightButton();
		editText1 = (EditText) findViewById(R.id.editText1);
		button = (Button) findViewById(R.id.button1);
		registerMethod =new RegisterMethod(this);		
		
		// Starts disabled and is enabled here only when text is already present and its trimmed
		// length is 11, matching the rule afterTextChanged applies on every edit.
		button.setEnabled(false);
		if (!BaseStringUtil.isBlank(editText1)) {
			if (editText1.getText().toString().trim().length() == 11) {
				setEditTextBg(R.drawable.bg_unlogin);
				button.setEnabled(true);
			}
		}
		
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobilenum = editText1.getText().toString().trim();
				if (mobilenum.equals("")) {
					Toast.makeText(LoginActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else {					
					// onGetResultAction is a field initialised when the activity is constructed,
					// so it is set before any click; the reply reaches its getResult with
					// GET_SMS_CODE_REQUEST as requestType.
					registerMethod.getTask(getWaitLayer(), RegisterMethod.GET_SMS_CODE_REQUEST,mobilenum,onGetResultAction);
				}
			}
		});
		//为编辑框添加监听器
		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString().trim();
				// trim removes only outer whitespace: " 13800000000 " gives 11 characters and
				// enables the button, "1380000000" gives 10 and does not, and inner spaces count
				// toward the length.
				if (BaseStringUtil.isNotBlank(result) && result.length() == 11) {
					button.setEnabled(true);
					setEditTextBg(R.drawable.bg_unlogin);
				} else {
					// Disables and repaints only on the change from enabled to disabled, so
					// further typing in an already invalid field does not reset the background
					// each time.
					if (button.isEnabled()) {
						button.setEnabled(false);
						setEditTextBg(R.drawable.bt_nucheck);
					}
				}
			}
		});
		
	}

	/**
	 * Sets the button's background drawable, not the edit text's, and only when getJudge(appId) is
	 * false, so the other layout keeps its own styling.
	 */
	private void setEditTextBg(Integer id) {
		if (!getJudge(appId)) {
			button.setBackgroundDrawable(getResources().getDrawable(id));
		}
	}
	
	
	
	/**
	 * 根据填写的手机号请求验证码，得到验证码后，跳转到下个页面
	 */
    OnGetResultAction onGetResultAction = new OnGetResultAction(){

		@Override
		public void getResult(Object result, int requestType) {
			switch (requestType) {
			case RegisterMethod.GET_SMS_CODE_REQUEST:					
					BaseObject myResult = (BaseObject) result;
					//用户注册成功，跳转页面
					if ("1".equals(myResult.getTag())) {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, RegisterActivity.class);//跳转
						intent.putExtra("phoneNumber", mobilenum);
						startActivity(intent);
					} else {
						//提示注册者注册失败的原因
						Toast.makeText(LoginActivity.this, myResult.getMessage(),Toast.LENGTH_SHORT).show();
					}
				 break;
			}
			
		}
	};
}
