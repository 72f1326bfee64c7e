/*
 * Lets the user share the app by text message, showing the user's QR code images and sending a
 * message to a phone number that is typed in or picked from contacts. initData draws any cached QR
 * data at once, then fetches fresh data in the background and redraws only when it differs. The
 * share button validates the number before starting SendMsgToCustomerAsyncTask, which disables the
 * button and starts a 60-second TimeCount; only the countdown's onFinish enables it again. A
 * contact pick comes back through onActivityResult with request code 1 and fills the number field.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.MsgToCustomer;
import com.belvodex.hmp_024.vo.entity.UserZxing;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

/**
 * 消息分享电话界面
 */
public class MessageShareActivity extends AppBaseActivity {
	private ImageView img_zxing_android, img_zxing_ios, myshare;
	private RelativeLayout Rlayoutzxing;
	private EditText tv_phonenum, edit_content;
	private com.rey.material.widget.Button btn_share;
	Button bt_Maillist;
	/**
	 * The last QR image URLs set by showUserZxing.
	 */
	private String androidimgurl = "", iosimgurl = "";

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 异步加载网络图片
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the fetch, so a cached result appears without
				// waiting for the network.
				UserZxing userZxingcache = ForkLiftSharedPreferences
						.getInstance(MessageShareActivity.this)
						.getUserZxing();
				if (userZxingcache != null) {
					showUserZxing(userZxingcache);
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				BaseInputEntity<UserZxing> userinfo = null;
				// When offline no request is made and null is returned, which leaves the cached
				// images on screen.
				if (TTNetWorkUtil
						.isNetworkConnected(MessageShareActivity.this)) {
					CommonServiceImpl commonService = new CommonServiceImpl(
							MessageShareActivity.this);
					userinfo = commonService.GetQRcode();
				}
				return userinfo;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					BaseInputEntity<UserZxing> userZxingJson = (BaseInputEntity<UserZxing>) result;
					// Only the tag "1" counts as a usable response.
					if (userZxingJson.getTag().equals("1")) {
						if (userZxingJson.getResult() != null) {
							UserZxing userZxing = userZxingJson.getResult();
							UserZxing userZxingcache = ForkLiftSharedPreferences
									.getInstance(MessageShareActivity.this)
									.getUserZxing();
							// Cache and new data are compared by toString, and only a change is
							// saved and redrawn, so identical data is not loaded twice.
							if (userZxingcache == null
									|| !userZxing.toString().equals(userZxingcache.toString())) {
								ForkLiftSharedPreferences.getInstance(
										MessageShareActivity.this).setUserZxing(
										userZxing);

								showUserZxing(userZxing);
							}

						}
					}

				}
			}

		}.execute();
	}

	protected void showUserZxing(UserZxing userZxing) {
		androidimgurl = userZxing.getPadQrCodeUrl();// 安卓二维码路径
		iosimgurl = userZxing.getMobileQrCodeUrl();// ios二维码路径
		// The QR block, hidden in initFindViewById, appears when at least one URL is non-empty;
		// both images are loaded either way.
		if (!TTStringUtil.isNullorEmpty(androidimgurl)
				|| !TTStringUtil.isNullorEmpty(iosimgurl)) {
			Rlayoutzxing.setVisibility(View.VISIBLE);
		}
		MyTools.ShowDefaultImage(androidimgurl, MessageShareActivity.this,
				img_zxing_android);

		MyTools.ShowDefaultImage(iosimgurl, MessageShareActivity.this,
				img_zxing_ios);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fragment_message_share);
		// Keeps the soft keyboard closed when the screen opens, even though it has editable
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void initFindViewById() {
		img_zxing_android = (ImageView) findViewById(R.id.img_zxing_android);
		img_zxing_ios = (ImageView) findViewById(R.id.img_zxing_ios);

		myshare = (ImageView) findViewById(R.id.myshare);
		tv_phonenum = (EditText) findViewById(R.id.tv_phonenum);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_share = (com.rey.material.widget.Button) findViewById(R.id.btn_share);
		bt_Maillist = (Button) findViewById(R.id.bt_Maillist);
		Rlayoutzxing = (RelativeLayout) findViewById(R.id.Rlayoutzxing);
		Rlayoutzxing.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		// 分享动作
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: empty number, then invalid mobile format, then no
				// network. Only a number that passes all three is sent.
				if (TTStringUtil
						.isNullorEmpty(tv_phonenum.getText().toString())) {
					TTDialogUtil.showMyToast(MessageShareActivity.this,
							getString(R.string.phonenum_null));
				} else {
					if (MyTools.ValidateMobileNum(tv_phonenum.getText()
							.toString())) {
						if (!TTNetWorkUtil
								.isNetworkAvailable(MessageShareActivity.this)) {
							TTDialogUtil
									.showMyToast(
											MessageShareActivity.this,
											getString(R.string.There_is_no_network));
						} else {
							try {
								SendMsgToCustomer(tv_phonenum.getText()
										.toString());
							} catch (Exception e) {

							}
						}

					} else {
						TTDialogUtil.showMyToast(MessageShareActivity.this,
								getString(R.string.phonenum_erroe));
					}

				}

			}
		});
		// 跳转到通讯录联系人
		bt_Maillist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is matched in onActivityResult to read the picked contact's
				// number.
				startActivityForResult(intent, 1);
			}
		});

	}

	private void SendMsgToCustomer(String phonenum) {
		MsgToCustomer msgTo = new MsgToCustomer();
		msgTo.setMobileNum(phonenum);
		// The message body is the welcome string followed by whatever the user typed.
		msgTo.setSendContent(getString(R.string.welcome_use_jingpinbao) + edit_content.getText().toString());
		msgTo.setUserName(LoginApplication.getInstance().getUserinfo().get_user().getUserName());
		// The type passed here decides which service call doInBackground makes and which branch
		// onPostExecute takes.
		new SendMsgToCustomerAsyncTask(MessageShareActivity.this,MESSAGETYPE.RegisterCustomerInfo).execute(msgTo);
	}

	public enum MESSAGETYPE {
		SendMsgToCustomer, RegisterCustomerInfo
	}

	public class SendMsgToCustomerAsyncTask extends
			AsyncTask<MsgToCustomer, Void, Object> {
		CommonServiceImpl cServiceImpl;
		private MESSAGETYPE tag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button is locked and the countdown starts before the request runs, so repeat
			// taps are blocked for 60 seconds whatever the outcome.
			btn_share.setClickable(false);
			ButtonshareCountdown();
		}

		public SendMsgToCustomerAsyncTask(Context context, MESSAGETYPE tag) {
			cServiceImpl = new CommonServiceImpl(context);
			this.tag = tag;

		}

		@Override
		protected Object doInBackground(MsgToCustomer... params) {
			Object object = null;
			// With a type that matches no case, the result stays null.
			switch (tag) {

			case SendMsgToCustomer:
				object = cServiceImpl.SendMsgToCustomer(params[0]);
				break;
			case RegisterCustomerInfo:
				object = cServiceImpl.RegisterCustomerInfo(params[0]);

				break;
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {


			// The number field stays unfocusable until TimeCount.onFinish restores it.
			tv_phonenum.setFocusable(false);
			String somestring = getString(R.string.message_sengfail);
			switch (tag) {
			case SendMsgToCustomer:
				Rlayoutzxing.setVisibility(View.VISIBLE);
				if(result!=null){
					BaseInputEntity<UserZxing> resultEntity = (BaseInputEntity<UserZxing>) result;
					somestring = resultEntity.getMessage();
					if (resultEntity != null) {
						resultEntity.getTag().equals("1");
					}
					// The server message is shown as a toast for any tag other than "0"; a null
					// result shows nothing.
					if (resultEntity != null
							&& !resultEntity.getTag().equals("0")) {
						TTDialogUtil.showMyToast(MessageShareActivity.this,
								resultEntity.getMessage());
					}
				}

				break;
			case RegisterCustomerInfo:
				if(result!=null){
					BaseInputEntity<UserZxing> resultEntity = (BaseInputEntity<UserZxing>) result;
					somestring = resultEntity.getMessage();
					if (resultEntity != null) {
						resultEntity.getTag().equals("1");
					}
					if (resultEntity != null
							&& !resultEntity.getTag().equals("0")) {
						TTDialogUtil.showMyToast(MessageShareActivity.this,
								resultEntity.getMessage());
					}
				}
				break;
			}
		}
	}

	public void ButtonshareCountdown() {
		// A total of 60000 ms with a 1000 ms tick gives about one label update per second for a
		// minute.
		TimeCount time = new TimeCount(60000,
				1000);// 构造CountDownTimer对象
		time.start();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the button with a resend label and gives focus back to the number field, so
			// another number can be entered.
			btn_share
					.setText(getString(R.string.send_again));
			btn_share.setClickable(true);
			tv_phonenum.setFocusable(true);
			tv_phonenum.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_share.setClickable(false);
			// Example: 45300 ms left becomes 45 through integer division and is shown before the
			// secondsagain text.
			btn_share.setText(millisUntilFinished / 1000
					+ getString(R.string.secondsagain));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TTLogUtil.i(requestCode + "//" + resultCode);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				try {
					TTLogUtil.i("getinfo");
					// The number is read from index 1 of the returned array. Any exception is
					// printed, and the field is left as it was.
					String[] result = MyTools.getContacts(this, data);
					// 获得手机号
					String number = result[1];
					if (!TTStringUtil.isNullorEmpty(number)) {
						tv_phonenum.setText(number);
					} else {
						TTDialogUtil.showMyToast(MessageShareActivity.this,
								getString(R.string.no_phonenum));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
