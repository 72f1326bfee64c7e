/*
 * Hosts the app's five bottom tabs, each backed by a fragment that stays attached to one container
 * and is shown or hidden rather than replaced. initFindViewById binds the title bar, tab icons and
 * labels, initData creates the fragments and shows the first, and onTabClick switches between them
 * through index arrays that must stay in the same order. Back must be pressed twice within two
 * seconds to exit. A FlakeView animation is resumed at most once per stored date, the organization
 * list is cached in the background, and activity results go to the last chosen tab.
 */
package com.belvodex.hmp_024.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.fragment.ForkliftFragment;
import com.belvodex.hmp_024.fragment.HomeFragment;
import com.belvodex.hmp_024.fragment.IntroFragment;
import com.belvodex.hmp_024.fragment.MineFragment;
import com.belvodex.hmp_024.fragment.TagFragment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.util.GlobleAPP;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.rey.material.app.Dialog;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.Collection;

public class MainActivity extends AppBaseActivity {
	// 用来显示Tab
	private int index;
	// 当前Tab
	private int currentTabIndex = 0;
	// 底部按钮
	private ImageView[] imagebuttons;
	// Tab 按钮标题集合
	private TextView[] textviews;
	/** 当前Tab下所在的Fragment **/
	private Fragment[] fragments;
	private Fragment homeFragment;
	private Fragment introFragment;
	private Fragment itemFragment;
	private Fragment forkliftFragment;
	private Fragment tagFragment;
	private Fragment mineFragment;
	/** 退出时间间隔 **/
	private long exitTime = 0;
	private PopupWindow mPopupWindow;
	private RelativeLayout container;
	private MediaPlayer mp;
	private FlakeView flakeView;
	private TitleBarView titlebar;
	private boolean isInitFinished = false;
	private AlertDialog ExitalertDialog;
	private Dialog.Builder builder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Started before super.onCreate, so it runs ahead of whatever setup the base class does
		// there.
		GlobleAPP.getInstance().StartUploadVideoDatabase();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 菜单切换按钮的处理
	 * 
	 * @param view
	 */
	public void onTabClick(View view) {
		// An id not listed here leaves index at its previous value, so no switch happens.
		switch (view.getId()) {
		case R.id.rl_menu_home:
			index = 0;
			// Home shows the logo image and hides the search icon, while the other tabs show a
			// text title and the search icon instead.
			titlebar.hidenRImageone().hidenCenterText().showCentetImage();
			break;
		case R.id.rl_menu_intro:
			index = 1;
			titlebar.showRImageone().showCenterText().hidenCentetImage().getCenterText()
					.setText(getString(R.string.str_menu2));
			break;
		case R.id.rl_menu_truck:
			index = 2;
			titlebar.showRImageone().showCenterText().hidenCentetImage().getCenterText()
					.setText(getString(R.string.str_menu3));
			break;
		case R.id.rl_menu_tag:
			index = 3;
			titlebar.showRImageone().showCenterText().hidenCentetImage().getCenterText()
					.setText(getString(R.string.str_menu5));

			break;
		case R.id.rl_menu_mine:
			index = 4;
			titlebar.showRImageone().showCenterText().hidenCentetImage().getCenterText()
					.setText(getString(R.string.str_menu6));
			break;
		}
		// The click sound player is created once and reused, and it plays on every click, even on
		// the tab already selected.
		if (mp == null) {
			mp = MediaPlayer.create(MainActivity.this, R.raw.press);
		}
		mp.start();

		// A click on the current tab stops here, so no transaction is built.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Hiding instead of replacing keeps each fragment's views and state alive between
			// switches.
			trx.hide(fragments[currentTabIndex]);
			// initData already adds all five, so this add only runs for a fragment that is no
			// longer attached.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fl_content, fragments[index]);
			}
			trx.show(fragments[index]).commit();

			// The old tab is cleared before currentTabIndex moves to the new index, because
			// afterwards the old position is lost.
			imagebuttons[currentTabIndex].setSelected(false);
			// 把当前tab设为选中状态
			imagebuttons[index].setSelected(true);
			// 设置当前tab标题颜色
			Resources resource = getBaseContext().getResources();
			textviews[currentTabIndex].setTextColor(resource
					.getColorStateList(R.color.main_textcolor));
			textviews[index].setTextColor(resource
					.getColorStateList(R.color.red_main));
			currentTabIndex = index;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Example: a press at 10000 ms with exitTime 0 differs by more than 2000, so only the
		// toast shows and exitTime becomes 10000; a second press at 11500 differs by 1500, so the
		// app closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.once_again_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				GlobleAPP.getInstance().exit();
			}
		}
		// Returns true for both the down and up Back events, so the default Back handling never
		// runs; other keys go to the base class.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_main);
		GlobleAPP.getInstance().addActivity(this);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Setup is skipped while titlebar is still null; initFindViewById calls this method again
		// right after assigning it.
		if (titlebar != null) {
			titlebar.hidenSearbarall().showCentetImage().showRImagetwo();
			titlebar.getCentetImage().setImageResource(R.drawable.home_logo);
			titlebar.getRImagetwo().setImageResource(R.drawable.home_config);
			titlebar.getRImageone().setImageResource(R.drawable.ico_search);

			titlebar.getRImagetwo().setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this,
									ConfigActivity.class);
							startActivity(intent);

						}
					});
			titlebar.getRImageone().setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this,
									SearchActivity.class);
							startActivity(intent);

						}
					});
		}

	}

	@Override
	protected void initFindViewById() {
		Resources resource = getBaseContext().getResources();
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		initTitleBar();
		// Positions 0 to 4 match the fragments array and the index values set in onTabClick.
		imagebuttons = new ImageView[5];
		imagebuttons[0] = (ImageView) findViewById(R.id.img_home);
		imagebuttons[1] = (ImageView) findViewById(R.id.img_intro);
		imagebuttons[2] = (ImageView) findViewById(R.id.img_truck);
		imagebuttons[3] = (ImageView) findViewById(R.id.img_tag);
		imagebuttons[4] = (ImageView) findViewById(R.id.img_mine);
		// Tab 0 starts selected, matching the fragment that initData shows first.
		imagebuttons[0].setSelected(true);
		textviews = new TextView[5];
		textviews[0] = (TextView) findViewById(R.id.tv_home);
		textviews[1] = (TextView) findViewById(R.id.tv_intro);
		textviews[2] = (TextView) findViewById(R.id.tv_truck);
		textviews[3] = (TextView) findViewById(R.id.tv_tag);
		textviews[4] = (TextView) findViewById(R.id.tv_mine);
		textviews[0].setTextColor(resource
				.getColorStateList(R.color.red_main));
		View popupView = getLayoutInflater().inflate(
				R.layout.changelaunagepopwindow, null);
		mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		container = (RelativeLayout) findViewById(R.id.container);
		flakeView = new FlakeView(this);
		container.addView(flakeView);
		// Added to the layout but paused, so the animation stays idle until onResume resumes it.
		flakeView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The animation runs only when the stored LOGINDATE is not today's date and the device is
		// online. Saving today's date afterwards limits it to one run per date.
		if (!TTStringUtil.getCurrentDate().equals(
				preferences.getString("LOGINDATE", ""))
				&& TTNetWorkUtil.isNetworkConnected(MainActivity.this)) {
			flakeView.resume(1);
			editor.putString("LOGINDATE",
					TTStringUtil.getCurrentDate());
			editor.commit();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The array order defines tab positions: home 0, intro 1, forklift 2, tag 3, mine 4.
		homeFragment = HomeFragment.getInstance(false);
		introFragment = IntroFragment.getInstance(false);
		forkliftFragment = ForkliftFragment.getInstance(false);
		tagFragment = TagFragment.getInstance();
		mineFragment = MineFragment.getInstance();
		fragments = new Fragment[] { homeFragment, introFragment,
				forkliftFragment, tagFragment, mineFragment };
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// All five fragments are added at once and all but home are hidden, so later tab switches
		// only toggle visibility.
		ft.add(R.id.fl_content, homeFragment)
				.add(R.id.fl_content, introFragment)
				.add(R.id.fl_content, forkliftFragment)
				.add(R.id.fl_content, tagFragment)
				.add(R.id.fl_content, mineFragment).hide(introFragment)
				.hide(forkliftFragment).hide(tagFragment).hide(mineFragment)
				.show(homeFragment).commit();
		isInitFinished = true;
		initUserOrgList(); // 获取部门成员
	}

	private void initUserOrgList() {
		// The org list is fetched off the main thread and then stored in preferences; a null
		// result leaves the stored list unchanged.
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				CommonServiceImpl commonService = new CommonServiceImpl(
						MainActivity.this);
				return commonService.getOrgList();
			}

			@Override
			protected void onPostExecute(Object result) {
				ArrayList<OrgEntitry> list = new ArrayList<OrgEntitry>();
				if (null != result) {
					list.addAll((Collection<OrgEntitry>) ((BaseInputEntity) result)
							.getResult());
					ForkLiftSharedPreferences
							.getInstance(MainActivity.this).setUserOrglist(list);
				}
			}

		}.execute();
	}

	/**
	 * 网络链接事件
	 */
	@Override
	public void onAppConnect(TTNetWorkUtil.netType type) {
		TTDialogUtil.showMyToast(this,
				getString(R.string.The_network_is_connected));
	}

	/**
	 * 网络断开事件
	 */
	@Override
	public void onAppDisConnect() {
		TTDialogUtil.showMyToast(this,
				getString(R.string.Network_has_been_disconnected));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards to the fragment at index, which is the last clicked tab, or tab 0 before any
		// click.
		fragments[index].onActivityResult(requestCode, resultCode, data);
	}

}
