/*
 * Builds the "mine" page: user name, avatar, credit score and a vertical list of menu buttons.
 * initLeftButton matches the logged-in user's menu ids against the resource array
 * mine_title_hmpnumber. For each match it builds a button from the name and icon arrays at that
 * index, then adds settings and exit buttons. initHomeFragment then gives each menu button its
 * target activity by the same index. initEvent wires the clicks, sets up the avatar helper and
 * builds the menu only while myMenus is null or empty. initData fetches the credit score
 * asynchronously.
 */
package com.belvodex.hmp_024.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ConfigActivity;
import com.belvodex.hmp_024.activity.MessageShareActivity;
import com.belvodex.hmp_024.activity.MineCustomerActivity;
import com.belvodex.hmp_024.activity.MineDownloadActivity;
import com.belvodex.hmp_024.activity.MineFeedBackActivity;
import com.belvodex.hmp_024.activity.MineHistoryFootprintActivity;
import com.belvodex.hmp_024.activity.MineSelectChioceActivity;
import com.belvodex.hmp_024.activity.Mine_AccountActivity;
import com.belvodex.hmp_024.activity.UserInfoActivity;
import com.belvodex.hmp_024.adapter.TitlebuttonListAdapter;
import com.belvodex.hmp_024.aynsTask.AccountAsyncTask;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.util.GlobleAPP;
import com.belvodex.hmp_024.view.CircleImageView;
import com.belvodex.hmp_024.vo.entity.AppTitlebuttonEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.HeadPortraitUtil;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends APPBaseFragment {

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static MineFragment instance;

	public static AlertDialog dialog;
	private Context context;

	private View mMainView;
	private Dialog.Builder builder = null;
	private RecyclerView recyclerViewtitle;
	private List<Menu> myMenus;
	/**
	 * Positions in the mine_title_* resource arrays, one for each of the user's menus that
	 * matched, in resource-array order.
	 */
	private ArrayList<Integer> menuindex;

	private CircleImageView userimg; // 用户头像
	private TextView MyHistory; // 历史记录
	private TextView MyChoice; // 精品合集
	private TextView MyDownload; // 我的下载
	private TextView username;
	private RelativeLayout R_userinfo;

	private TextView UserCreditScore;
	private HeadPortraitUtil customHeadPortrait;
	/**
	 * Static, so the list is shared by all instances; initLeftButton clears it and fills it again
	 * on each call.
	 */
	private static List<AppTitlebuttonEntity> buttonlist = new ArrayList<>();
	private TitlebuttonListAdapter tilebuttonListAdapter;

	public static MineFragment getInstance() {
		if (instance == null) {
			instance = new MineFragment();
		}
		return instance;
	}

	/**
	 * 初始化按钮列表
	 */
	private void initLeftButton() {
		myMenus = LoginApplication.getInstance().getUserinfo().get_menulist();
		String[] menuminenumber = getActivity().getResources().getStringArray(R.array.mine_title_hmpnumber);// 菜单编号
		menuindex = new ArrayList<Integer>();
		menuindex.clear();
		// The outer loop follows resource order and the inner loop follows the user's menus, so
		// menuindex follows resource order. For example, with resource ids [a, b, c] and user
		// menus [c, a], menuindex becomes [0, 2]. A menu id listed twice by the user adds its
		// index twice.
		for (int i = 0; i < menuminenumber.length; i++) {
			for (int j = 0; j < myMenus.size(); j++) {
				if (myMenus.get(j).get_menuid().equals(menuminenumber[i])) {
					menuindex.add(i);
				}
			}
		}
		buttonlist.clear();
		String[] buttomname = getActivity().getResources().getStringArray(R.array.mine_title_name);
		// Both arrays are read at the same index as the name; an entry without a resource gives 0
		// through getResourceId's default.
		TypedArray arrayp = getActivity().getResources().obtainTypedArray(R.array.mine_title_p);
		TypedArray arrayu = getActivity().getResources().obtainTypedArray(R.array.mine_title_u);
		// Button i is built from menuindex i; initHomeFragment depends on this same pairing when
		// it calls buttonlist.get(i).
		for (int i = 0; i < menuindex.size(); i++) {
			AppTitlebuttonEntity title = new AppTitlebuttonEntity();
			title.setButtonname(buttomname[menuindex.get(i)]);
			title.setImgp(arrayp.getResourceId(menuindex.get(i), 0));
			title.setImg(arrayu.getResourceId(menuindex.get(i), 0));
			buttonlist.add(title);
		}
		// Settings and exit go after the menu buttons. initHomeFragment only walks the first
		// menuindex.size() entries, so these two keep the class given here.
		buttonlist.add(new AppTitlebuttonEntity(ConfigActivity.class, getString(R.string.setting),
				R.drawable.home_config, R.drawable.home_config));
		buttonlist.add(new AppTitlebuttonEntity(null, getString(R.string.app_exit), R.drawable.home_config,
				R.drawable.home_config));
		tilebuttonListAdapter = new TitlebuttonListAdapter(buttonlist, getActivity()) {
			@Override
			public void onitemclick(int position) {
				// A null target class sends the click to the exit confirmation branch below.
				if (buttonlist.get(position).getIntentclass() != null) {
					Intent intent;
					// The button at position 0 shows a toast instead of opening when there is no
					// network or the language setting is "1".
					if (position == 0) {
						if (!TTNetWorkUtil.isNetworkAvailable(getActivity())
								|| BaseApplication.getInstance().getLanguage().equals("1")) {
							TTDialogUtil.showMyToast(getActivity(), getString(R.string.not_open));
							return;
						} else {
							intent = new Intent(getActivity(), buttonlist.get(position).getIntentclass());
							startActivity(intent);
						}
					} else {
						intent = new Intent(getActivity(), buttonlist.get(position).getIntentclass());
						startActivity(intent);
					}

				} else {
					// Theme 0 picks the light dialog style; any other theme uses SimpleDialog.
					builder = new SimpleDialog.Builder(ThemeManager.getInstance().getCurrentTheme() == 0 ? R.style.SimpleDialogLight : R.style.SimpleDialog){
						// This override the OnPositiveActionClickListener and OnNegativeActionClickListener of Builder.
						@Override
						public void onPositiveActionClicked(DialogFragment fragment) {
							super.onPositiveActionClicked(fragment);
							// Confirming calls GlobleAPP's exit; cancelling only closes the dialog
							// through the builder's default handling.
							GlobleAPP.getInstance().exit();
						}

						@Override
						public void onNegativeActionClicked(DialogFragment fragment) {
							super.onNegativeActionClicked(fragment);
							// just dissmiss
						}
					};
					builder.title(getString(R.string.Be_sure_to_leave_the_boutique_treasure)).positiveAction(getString(R.string.ok)).negativeAction(getString(R.string.cancel));
					DialogFragment fragment = DialogFragment.newInstance(builder);
					fragment.show(getFragmentManager(), null);
				}
			}
		};

		recyclerViewtitle.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerViewtitle.setAdapter(tilebuttonListAdapter);
		// With no matching menus, no targets are assigned, and only settings and exit are in the
		// list.
		if (menuindex.size() > 0) {
			initHomeFragment();
		}
	}
	/**
	 * 为菜单项设置跳转页面
	 */
	private void initHomeFragment() {
		// Maps each resource index to an activity. Indexes 0, 6 and 7, and any index above 9, keep
		// a null class. For example, menuindex [1, 8] gives button 0 MineCustomerActivity and
		// button 1 MineHistoryFootprintActivity.
		for (int i = 0; i < menuindex.size(); i++) {
			if (menuindex.get(i) == 0) {
				// 无跳转页面
			} else if (menuindex.get(i) == 1) {
				buttonlist.get(i).setIntentclass(MineCustomerActivity.class);
			} else if (menuindex.get(i) == 2) {
				buttonlist.get(i).setIntentclass(MineDownloadActivity.class);
			} else if (menuindex.get(i) == 3) {
				buttonlist.get(i).setIntentclass(MineSelectChioceActivity.class);
			} else if (menuindex.get(i) == 4) {
				buttonlist.get(i).setIntentclass(MessageShareActivity.class);
			} else if (menuindex.get(i) == 5) {
				buttonlist.get(i).setIntentclass(Mine_AccountActivity.class);
			} else if (menuindex.get(i) == 6) {
				// 无跳转页面
			} else if (menuindex.get(i) == 7) {
				// 无跳转页面
			} else if (menuindex.get(i) == 8) {
				buttonlist.get(i).setIntentclass(MineHistoryFootprintActivity.class);
			} else if (menuindex.get(i) == 9) {
				buttonlist.get(i).setIntentclass(MineFeedBackActivity.class);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 实现OnClickListener接口重写的方法
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.R_userinfo: // 头部用户信息点击起始页
			intent.setClass(getActivity(), UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.History: // 最近浏览文章
			intent.setClass(getActivity(), MineHistoryFootprintActivity.class);
			startActivity(intent);
			break;
		case R.id.Choice: // 精品合集
			intent.setClass(getActivity(), MineSelectChioceActivity.class);
			startActivity(intent);
			break;
		case R.id.Download: // 我的下载
			intent.setClass(getActivity(), MineDownloadActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 创建视图
	@Override
	public View initView(LayoutInflater inflater) {
		context = getContext();
		mMainView = inflater.inflate(R.layout.fragment_mine, null);
		return mMainView;
	}

	// 查找基本控件
	@Override
	protected void initFindViewById(View view) {

		recyclerViewtitle = (RecyclerView) mMainView.findViewById(R.id.recyclerviewtitle); // 头部标题目录
		userimg = (CircleImageView) mMainView.findViewById(R.id.img_user); // 用户头像
		username = (TextView) mMainView.findViewById(R.id.username);
		// The name comes from the logged-in user held by LoginApplication and is set once when the
		// views are found.
		username.setText(LoginApplication.getInstance().getUserinfo().get_user().getRealName());
		MyHistory = (TextView) mMainView.findViewById(R.id.History); // 历史记录
		MyChoice = (TextView) mMainView.findViewById(R.id.Choice); // 精品合集
		MyDownload = (TextView) mMainView.findViewById(R.id.Download); // 我的下载
		R_userinfo = (RelativeLayout) mMainView.findViewById(R.id.R_userinfo);
		UserCreditScore = (TextView) mMainView.findViewById(R.id.UserCreditScore);

	}

	// 设置点击事件
	@Override
	protected void initEvent() {
		super.initEvent();
		R_userinfo.setOnClickListener(this);
		MyChoice.setOnClickListener(this);
		MyHistory.setOnClickListener(this);
		MyDownload.setOnClickListener(this);
		UserInfo userinfo = LoginApplication.getInstance().getUserinfo();

		// The helper draws the current avatar and opens its picker on tap. onActivityResult
		// forwards results to it, so it must exist before any result comes back.
		customHeadPortrait = new HeadPortraitUtil(getActivity(), getFragmentManager(), userimg, userinfo);
		customHeadPortrait.showHeadImg();
		userimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customHeadPortrait.show();
			}
		});

		// The menu list is built only when myMenus is null or empty, so calling initEvent again on
		// the same instance does not rebuild it.
		if (myMenus == null) {
			initLeftButton();
		} else if (myMenus != null && myMenus.size() <= 0) {
			initLeftButton();
		}
	}

	// 初始化数据
	@Override
	public void initData() {

		// The score text is written in MyonPost with the returned string plus a suffix, and only
		// if the score view has already been found.
		new AccountAsyncTask(getActivity()) {
			@Override
			public void MyonPost(String string) {
				if (UserCreditScore != null)
					UserCreditScore.setText(string + "星辰积分");
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the avatar helper, which handles the results of its own
		// picker.
		customHeadPortrait.onActivityResult(requestCode, resultCode, data);
	}
}
