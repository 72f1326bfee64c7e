/*
 * Shows the logged-in user's real name, organisation name and device id, taken from the login and
 * base application singletons, then loads the credit score with AccountAsyncTask and shows it
 * followed by a fixed suffix. Tapping the score opens Mine_AccountActivity. The views are looked
 * up in initFindViewById, which must run before initData fills them.
 */
package com.belvodex.hmp_024.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.AccountAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.vo.entity.AccountMesage;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.BaseApplication;

public class UserInfoActivity extends AppBaseActivity {
	private TextView tv_username,tv_orgname,tv_conf_deviceid;
	private TextView UserCreditScore;
	private AccountMesage mesage=new AccountMesage();

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any exception while reading user data is only logged; fields not set yet keep their
		// layout text, and the score request below still runs.
		try {
			tv_username.setText(LoginApplication.getInstance().getUserinfo()
					.get_user().getRealName());
			String orgname = LoginApplication.getInstance().getUserinfo()
					.get_user().getOrgName();
			// A null or empty organisation name leaves the layout's default text in place.
			if (orgname != null && orgname.length() > 0) {
				tv_orgname.setText(orgname);
			}
			tv_conf_deviceid.setText(BaseApplication.getInstance().getDeviceId_2());
		
			if (LocalConfig.APP_TYPE == 0) {
				getString(R.string.beta); 
			} else {
				getString(R.string.release); 
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		AccountAsyncTask accountAsyncTask=new AccountAsyncTask(this) {
			
			@Override
			public void MyonPost(String result) {
				// The score view is checked for null before the result is written into it.
				if (UserCreditScore!=null) {
					UserCreditScore.setText(result+"星辰积分");
				}
			}
		};
		accountAsyncTask.execute();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_userinfo);
	}
	
	@Override
	protected void initFindViewById() {
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_orgname = (TextView) findViewById(R.id.tv_conf_orgname);
		tv_conf_deviceid = (TextView) findViewById(R.id.tv_conf_deviceid);
		UserCreditScore=(TextView) findViewById(R.id.UserCreditScore);
	}
	@Override
	protected void initEvent() {
		UserCreditScore.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.UserCreditScore:
			Intent intent=new Intent(this,Mine_AccountActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
