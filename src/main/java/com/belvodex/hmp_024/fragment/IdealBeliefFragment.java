/*
 * Shows one category of videos as a two-column grid that supports pull-to-refresh. initData starts
 * a background request for the category only when the list is empty, and onRefresh starts one
 * every time. When a result comes back it replaces the shared list and is written to shared
 * preferences; a null result reloads the cached list instead. The adapter holds the same list
 * object, so refreshing the adapter updates the grid, and tapping an item opens VideoActivity with
 * that item.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.aynsTask.GetVideoListByCategory;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.holder.ForkLiftVideoListHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.List;

public class IdealBeliefFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private CultureVideoListAdapter adapter;
    private ArrayList<ForkliftVideoLabelEntity> mdatalist;
    /**
     * A single static instance is shared, so later lookups get the same fragment and its data.
     */
    private static IdealBeliefFragment instance;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 使用单例模式
     */
    public static IdealBeliefFragment getInstance() {

        // The first call creates the fragment and every later call returns that same object.
        if (instance == null) {
            instance = new IdealBeliefFragment();
        }
        return instance;
    }

    public IdealBeliefFragment() {
        super(true);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflates through the activity's inflater rather than the one passed in, with no parent
        // view.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_intro_idealbelief, null);
    }

    @Override
    protected void initFindViewById(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_local);
        swipeRefreshLayout.setOnRefreshListener(this);
        //设置进度View的颜色
        swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        // This one list object is handed to the adapter, so it is changed in place later rather
        // than replaced.
        mdatalist = new ArrayList<>();
        // The second argument gives two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CultureVideoListAdapter(mdatalist,getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 10 px on top and 5 px on each side, so two neighbouring items end
                // up 5 + 5 = 10 px apart.
                outRect.top = 10;
                outRect.left = 5;
                outRect.right = 5;
            }
        });
    }

    @Override
    public void initData() {
        // Data is fetched only while the list is empty, so showing the page again does not repeat
        // the request.
        if (mdatalist.size() <= 0) {
            mdatalist.clear();
            new NGetCultureAsyncTask(getActivity(), true).execute("理想信念");
        }
    }

    public class NGetCultureAsyncTask extends GetVideoListByCategory {
        public NGetCultureAsyncTask(Context context, boolean showWaitLayer) {
            super(context, showWaitLayer);
        }

        @Override
        public void OnPostExecute(ArrayList<ForkliftVideoLabelEntity> arrayList) {
            // The refresh spinner is stopped first so it ends whatever the outcome.
            swipeRefreshLayout.setRefreshing(false);
            if (arrayList != null) {
                if (arrayList.toString() != mdatalist.toString()) {//刷新下觉得如果有什么变化
                    // The list is refilled in place and the new contents are cached for later
                    // offline use.
                    mdatalist.clear();
                    mdatalist.addAll(arrayList);
                    ForkLiftSharedPreferences.getInstance(mActivity).setIdealBeliefvideo(mdatalist);
                }
            }
            // A null result means no data came back, so the last cached list is shown instead.
            if (arrayList == null) {//没有获取到数据，去本地读取
                mdatalist.clear();
                mdatalist.addAll(ForkLiftSharedPreferences.getInstance(mActivity).getIdealBeliefvideo());
            }
            adapter.notifyDataSetChanged();
            // An empty list at this point shows the no-data view, and any item hides it.
            if (mdatalist.size() == 0)
                showNodataView();
            else//条目不为0的时候
                hidenNodataView();
        }
    }


    public class CultureVideoListAdapter extends AppBaseGridAdapter<ForkliftVideoLabelEntity> {
        Context context;

        public CultureVideoListAdapter(ArrayList<ForkliftVideoLabelEntity> list,Context context) {
            // Stores the fragment's list object directly, so changes made by the fragment show up
            // here after notifyDataSetChanged.
            this.mDataList =list;
            this.context=context;
        }

        @Override
        public void showData(com.belvodex.hmp_024.base.AppBaseViewHolder viewHolder, int i, List<ForkliftVideoLabelEntity> mItemDataList) {

            ForkLiftVideoListHolder holder = (ForkLiftVideoListHolder) viewHolder;
            ForkliftVideoLabelEntity forkliftVideoLabelEntity = mDataList.get(i);
            MyTools.ShowDefaultImage(forkliftVideoLabelEntity.getVideo_img_src(), context, holder.imgv_video);
            holder.tv_product_tag.setVisibility(View.GONE);
            holder.tv_product_name.setText(mDataList.get(i).getVideo_title());
            // The tag stores the position so the click handler can find its item.
            holder.view.setTag(i);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read back from the tag, so each row's handler opens the item
                    // bound to that row.
                    int i = (int) v.getTag();
                    TTLogUtil.i("Fork");
                    Intent intent = new Intent();
                    intent.setClass(context, VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Video", mDataList.get(i));
                    intent.putExtras(bundle);
                    // Started from the stored context, which createView replaces with the grid's
                    // context.
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public com.belvodex.hmp_024.base.AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new ForkLiftVideoListHolder(view,context);
        }

        @Override
        public View createView(ViewGroup viewGroup, int viewType) {
            // The stored context is replaced with the parent view's context each time a row view
            // is created.
            context = viewGroup.getContext();
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_videolable2, null);
        }
    }


    @Override
    public void onRefresh() {
        // Unlike initData, this fetches again even when the list already has items.
        new NGetCultureAsyncTask(getActivity(), true).execute("理想信念");
    }
}
