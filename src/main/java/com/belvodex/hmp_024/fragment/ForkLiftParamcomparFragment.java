/*
 * Lists the tonnage variants of one product and lets the user add each one to a saved comparison
 * list. getInstance stores the product in a static field, and GetPkListAsyncTask fetches rows for
 * that product's id into mdatalist, which the adapter shares. checklocakPklist then marks rows
 * already in the list saved in ForkLiftSharedPreferences. Tapping a row's button goes through
 * MineItemClick, which marks the row, saves it and updates the count badge through resetPkinfo.
 * The PK area opens the choice screen only when something is saved. getInstance must supply a
 * product before initData, onResume or onRefresh reads its id.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ForkliftPkChioceActivity;
import com.belvodex.hmp_024.aynsTask.AppForkLiftPkAsyncTask;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.rey.material.widget.Button;
import com.rey.material.widget.RelativeLayout;
import com.rey.material.widget.TextView;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 叉车参数对比的Fragment
 */
public class ForkLiftParamcomparFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {

	public static ForkLiftParamcomparFragment instance;

	public static TextView tv_duibi;

	/**
	 * The product is replaced on every call, even when the existing instance is returned, so the
	 * last caller decides which product's variants the shared fragment loads.
	 */
	public static ForkLiftParamcomparFragment getInstance(ForklifiProductSeriesinfoEntity product) {
		if (instance == null) {
			instance = new ForkLiftParamcomparFragment();
		}
		productinfo = product;
		return instance;
	}

	private static ForklifiProductSeriesinfoEntity productinfo;
	@Override
	public View initView(LayoutInflater inflater) {
		// The host activity is kept here because the layout manager built in initFindViewById
		// needs it.
		activity = getActivity();
		mIsLazyInitData = false;
		mMainView =inflater.inflate(R.layout.fragment_forkliftparamcompar, null);
		
		return mMainView;
	}
	
	@Override
	protected void setInitModel() {
		mIsLazyInitData = true;
	}

	private View mMainView;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ForkLiftInfoAdapter adapter;
	private ArrayList<ForkLiftInfo> mdatalist;
	RelativeLayout R_pk;
	android.widget.TextView tv_pk;
	View v_redpoint;
	private Activity activity;
	@Override
	protected void initFindViewById(View rootView) {
		R_pk = (RelativeLayout) rootView.findViewById(R.id.R_pk);
		tv_pk = (android.widget.TextView) rootView.findViewById(R.id.tv_pk);
		v_redpoint = rootView.findViewById(R.id.v_redpoint);
		recyclerView = (RecyclerView) mMainView.findViewById(R.id.recy_forkliftvideo);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipe_local);
		swipeRefreshLayout.setOnRefreshListener(this);
		// 设置下拉刷新的按钮的颜色
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		mdatalist = new ArrayList<ForkLiftInfo>();
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
		// Fills the badge with the saved count before any rows arrive; for example, 2 saved
		// forklifts show as "2" with "PK" on a second line.
		resetPkinfo();
		// Marking the row checked makes showData draw it as added and drop its click listener, so
		// the same row cannot be saved twice from its button.
		adapter = new ForkLiftInfoAdapter(mdatalist) {
			@Override
			public void MineItemClick(int position) {
				mdatalist.get(position).setChecked(true);
				adapter.notifyItemChanged(position);
				ForkLiftInfo forkliftinfo = mdatalist.get(position);
				ForkLiftSharedPreferences.getInstance(getActivity()).addForkLiftInfo(forkliftinfo);
				resetPkinfo();
			}
		};
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Every row but the first gets a 15-pixel top gap, so the rows are spaced apart with no
		// gap above the list.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				if (parent.getChildPosition(view) != 0)
					outRect.top = 15;
			}
		});
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Clicks on the PK area reach the onClick override below.
		R_pk.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.R_pk:
			// The comparison choice screen opens only when at least one forklift has been saved;
			// otherwise a toast asks the user to choose forklifts.
			if(ForkLiftSharedPreferences.getInstance(getActivity()).getLocalSharepForkLiftInfolist().size()>0){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ForkliftPkChioceActivity.class);
			startActivity(intent);
			}else{
				TTDialogUtil.showMyToast(getActivity(), "选择需要对比的叉车");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		// Skips the request when rows are already loaded.
		if(mdatalist==null||mdatalist.size()==0)
		new GetPkListAsyncTask(getActivity()).execute(productinfo.getProduct_id());
	}
	@Override
	public void onResume() {
		super.onResume();
		mdatalist.clear();
		// Every resume clears the rows and refetches, and the post-execute step then re-marks the
		// rows against the saved list, so changes made on other screens show here.
		new GetPkListAsyncTask(getActivity()).execute(productinfo.getProduct_id());
	}
	private void resetPkinfo() {
		String pknum = String.valueOf(ForkLiftSharedPreferences.getInstance(getActivity()).getLocalSharepForkLiftInfolist().size());
		tv_pk.setText(pknum + "\nPK");
		tv_pk.setVisibility(View.VISIBLE);
	}
	@Override
	public void onRefresh() {
		mdatalist.clear();
		new GetPkListAsyncTask(getActivity()).execute(productinfo.getProduct_id());;
	}
	
	
	
	 class GetPkListAsyncTask extends AppForkLiftPkAsyncTask {

		public GetPkListAsyncTask(Context mcontext) {
			super(mcontext, FORKLIFTPK.GetProductTonnageList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
		 	// Rows are cleared as soon as the request starts, so stale rows are not drawn while
		 	// the wait layer is shown.
		 	mdatalist.clear();
		}

		@Override
		public void MyonPostExecute(ResultEntity resultEntity) {
			// Clearing again before parsing makes a result replace the list and never add to it.
			mdatalist.clear();
			waitLayer.closeDialog();
			swipeRefreshLayout.setRefreshing(false);
			// Rows are built only when the result's tag equals "1"; a null result or any other tag
			// leaves the list empty, and the no-data view is then shown.
			if (resultEntity != null && resultEntity.getTag().equals("1")) {
				// 获取List
				OutputEntity output = resultEntity.getResult();
				if (output != null) {
					if (output.getOutTable() != null) {
						// 将json转化为List，解析
						List<List<Map<String, String>>> itemList = output.getOutTable();

						if (itemList != null && itemList.size() > 0) {
							// Only the first table of the output is read, and each map in it
							// becomes one row, with its fields taken by column name.
							List<Map<String, String>> maplist = itemList.get(0);
							for (int i = 0; i < maplist.size(); i++) {
								ForkLiftInfo forkliftinfo = new ForkLiftInfo();
								forkliftinfo.setOrdernum(maplist.get(i).get("Ordernum"));
								forkliftinfo.setProduct_feverno(maplist.get(i).get("Product_feverno"));
								forkliftinfo.setProduct_id(maplist.get(i).get("Product_id"));
								forkliftinfo.setProductContentId(maplist.get(i).get("ProductContentId"));
								forkliftinfo.setProductContrastNo(maplist.get(i).get("ProductContrastNo"));
								forkliftinfo.setProductSrc(maplist.get(i).get("ProductSrc"));
								forkliftinfo.setProductTonnageName(maplist.get(i).get("ProductTonnageName"));
								// Every parsed row starts unchecked; checklocakPklist then sets
								// the flag for rows already saved.
								forkliftinfo.setChecked(false);
								mdatalist.add(forkliftinfo);
							}
						}
					}
				}
			}
			// This must run after the rows are built, so saved items are marked before the empty
			// or non-empty check and the badge refresh.
			checklocakPklist();
			if(mdatalist.size()==0){
				showNodataView();
			}else{
				hidenNodataView();
			}resetPkinfo();
		}
	}
	
	 /**
	  * Compares each loaded row with each saved entry and marks the row checked only when both
	  * product id and content id match, stopping at the first match; for example, a row with id A
	  * and content 3 is marked when A/3 is saved.
	  */
	 public void checklocakPklist() {
		ArrayList<ForkLiftInfo> pklist = ForkLiftSharedPreferences.getInstance(getActivity()).getLocalSharepForkLiftInfolist();
		for (int i = 0; i < mdatalist.size(); i++) {
			for (int j = 0; j < pklist.size(); j++) {
				if (mdatalist.get(i).getProduct_id().equals(pklist.get(j).getProduct_id())
						&& mdatalist.get(i).getProductContentId().equals(pklist.get(j).getProductContentId())) {
					mdatalist.get(i).setChecked(true);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Abstract, so the fragment must supply MineItemClick for the add-to-PK button.
	 */
	public abstract class ForkLiftInfoAdapter extends AppBaseGridAdapter<ForkLiftInfo> {

		public ForkLiftInfoAdapter(ArrayList<ForkLiftInfo> mItemDataList) {
			mDataList = mItemDataList;
		}

		@Override
		public AppBaseViewHolder createViewHolder(View v, int viewType) {
			return new FparamViewHolder(v);
		}

		@Override
		public View createView(ViewGroup viewGroup, int viewType) {
			// 加载item
			context = viewGroup.getContext();
			// Inflating with the parent and false applies the row's layout parameters without
			// attaching the row to the parent.
			return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_paramcomparitem, viewGroup, false);
		}

		@Override
		public void showData(AppBaseViewHolder holder, int position, List<ForkLiftInfo> mItemDataList) {
			FparamViewHolder fparamViewHolder = (FparamViewHolder) holder;
			ForkLiftInfo forkliftInfo = mItemDataList.get(position);
			// The position goes in the button's tag, and the click handler reads it back at click
			// time.
			fparamViewHolder.btn_addtopk.setTag(position);
			MyTools.ShowDefaultImage(forkliftInfo.getProductSrc(), context, fparamViewHolder.img);
			fparamViewHolder.tv_dunwei.setText(forkliftInfo.getProductTonnageName());
			// Both branches set the listener, text and background, because a recycled holder keeps
			// whatever the previous row left on the button.
			if (forkliftInfo.isChecked()) {
				fparamViewHolder.btn_addtopk.setOnClickListener(null);
				fparamViewHolder.btn_addtopk.setText(getString(R.string.haveadd));
				fparamViewHolder.btn_addtopk.setBackgroundColor(getResources().getColor(R.color.red_main));
			} else {
				fparamViewHolder.btn_addtopk.setBackgroundColor(Color.parseColor("#D8D8D8"));
				fparamViewHolder.btn_addtopk.setText(getString(R.string.addtopk));
				fparamViewHolder.btn_addtopk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						MineItemClick(position);
					}
				});
			}

		}

		public abstract void MineItemClick(int position);

		/**
		 * Looks up the add button, the forklift image and the tonnage label once, when the holder
		 * is created.
		 */
		class FparamViewHolder extends AppBaseViewHolder {
			public FparamViewHolder(View itemView) {
				super(itemView);
				btn_addtopk = (Button) itemView.findViewById(R.id.btn_addtopk);
				img = (ImageView) itemView.findViewById(R.id.img_car);
				tv_dunwei = (android.widget.TextView) itemView.findViewById(R.id.tv_dunwei);
			}

			Button btn_addtopk;
			ImageView img;
			android.widget.TextView tv_dunwei;
		}

		/**
		 * Set in createView from the parent view and used by showData to load row images.
		 */
		private Context context;
	}

}
