/*
 * Lists product series as a sectioned two-column grid. Each series is a header row followed by its
 * child series, and tapping a child opens ForkliftListActivity for it. The static
 * Forkliftleftbuttonlist is the adapter's data. NGetSeriesListAsyncTask first fills it from the
 * ForkLiftSharedPreferences cache, then replaces it with the network result when that differs, and
 * saves the network result back to preferences. A scroll listener keeps a pinned top bar showing
 * the current section's name and child count, and pushes the bar up as the next header reaches it.
 * sectionOf and getnexttitleposition map adapter positions to sections, counting one header row
 * plus its children for each series.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ForkliftListActivity;
import com.belvodex.hmp_024.adapter.MyForkliftSeriesAdapter;
import com.belvodex.hmp_024.adapter.SectionedRecyclerViewAdapter;
import com.belvodex.hmp_024.adapter.SectionedSpanSizeLookup;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.CategoryEntity;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列介绍
 */
public class ForkliftFragment extends APPBaseFragment {
    /**
     * Holds the single instance that getInstance hands out.
     */
    public static ForkliftFragment instance;
    private boolean inittagend = false;
    private MyForkliftSeriesAdapter adapter;
    private RecyclerView recyclerView;
    public static AlertDialog dialog;

    /**
     * Measured in onScrollStateChanged. It stays 0 until the first scroll state change, and until
     * then the push-up branch needs a header top at or above zero.
     */
    private int mTopBarHeight = 0;
    private int mCurrentPosition = 0;

    private GridLayoutManager manager;

    private RelativeLayout RlTopBar;
    private TextView tvTopBar;
    private TextView procount;

    // 业务数据
    public static ArrayList<ProductSeriesEntity> Forkliftleftbuttonlist;

    private List<CategoryEntity> list_category = new ArrayList<CategoryEntity>();
    private View mMainView;
    ViewPager mViewPager;

    private Activity activity;

    private WaitLayer layer;

    /**
     * Returns one shared fragment and creates it only on the first call. Both constructors pass
     * true to the base class, and the flag argument is not read.
     */
    public static ForkliftFragment getInstance(boolean mIsLazyInitData) {
        if (instance == null) {
            instance = new ForkliftFragment(mIsLazyInitData);
        }
        return instance;
    }

    public ForkliftFragment(boolean mIsLazyInitData) {
        super(true);
    }

    public ForkliftFragment() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        activity = getActivity();
        mMainView = inflater.inflate(R.layout.fragment_truck, null);
        layer = new WaitLayer(getActivity(), true, false);
        return mMainView;
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mIsLazyInitData = true;
    }

    @Override
    protected void initFindViewById(View view) {

        tvTopBar = (TextView) mMainView.findViewById(R.id.tvTop);
        RlTopBar = (RelativeLayout) mMainView.findViewById(R.id.RlTop);
        procount = (TextView) mMainView.findViewById(R.id.procount);

        recyclerView = (RecyclerView) mMainView
                .findViewById(R.id.id_recyclerview);

        // A new list is assigned each time the views are bound, and the adapter wraps that same
        // object. initData then sees an empty list and triggers a load.
        Forkliftleftbuttonlist = new ArrayList<ProductSeriesEntity>();


        adapter = new MyForkliftSeriesAdapter(Forkliftleftbuttonlist, getActivity()) {

            // section indexes the series, and position indexes that series' child list. The chosen
            // child is passed as a Serializable extra under "SERIESENTITY".
            public void Itemclick(int section, int position) {

                Intent intent = new Intent(getActivity(), ForkliftListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SERIESENTITY", Forkliftleftbuttonlist.get(section).getChild_serieslist().get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };

        manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the bar height here, after layout, because it is needed when working out
                // how far to push the bar up.
                mTopBarHeight = RlTopBar.getHeight();

                TTLogUtil.i(manager.findFirstVisibleItemPosition() + "changed");

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: two series with 2 and 3 children lay out as header 0, items 1–2,
                // header 3, items 4–6. With position 1 first visible, sectionOf gives 0 and the
                // next header is at 3.
                mCurrentPosition = manager.findFirstVisibleItemPosition();

                TTLogUtil.i(mCurrentPosition + "scrolled" + adapter.getItemViewType(mCurrentPosition) + "RlTopBar" + RlTopBar.getY() + "NEXT" + getnexttitleposition(sectionOf(mCurrentPosition)));
                TTLogUtil.i(sectionOf(mCurrentPosition) + "---" + getnexttitleposition(sectionOf(mCurrentPosition)));
                // findViewByPosition returns null while the next header is not laid out. For the
                // last section the computed position equals the item count, so it is always null
                // there. In both cases the bar keeps its previous position and text.
                View thisTileView = manager.findViewByPosition(getnexttitleposition(sectionOf(mCurrentPosition)));
                if (thisTileView != null) {


                    boolean noscored = true;
                    // When the next header's top has reached the bar, the bar moves up by the
                    // overlap. For example, with a bar height of 100 and a header top of 60, y
                    // becomes -40. Otherwise the bar returns to 0 and shows the current section's
                    // name and child count.
                    if (thisTileView.getTop() <= mTopBarHeight) {
                        RlTopBar.setY(-(mTopBarHeight - thisTileView.getTop()));
                        noscored = false;
                    } else {
                        RlTopBar.setY(0);
                        tvTopBar.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getSeries_name());
                        procount.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getChild_serieslist().size() + "");
                    }
                    if (adapter.getItemViewType(mCurrentPosition) == SectionedRecyclerViewAdapter.TYPE_ITEM && noscored) {
                        RlTopBar.setY(0);
                        tvTopBar.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getSeries_name());
                        procount.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getChild_serieslist().size() + "");

                    }
                }
            }
        });
    }

    /**
     * Adds each series' child count plus one header until the running total passes i. With counts
     * 2 and 3 the totals are 3 and then 6, so i = 4 gives section 1. A position beyond the total
     * returns 0. Every child list must be non-null.
     */
    private int sectionOf(int i) {
        int pre = 0, section = 0;
        for (int j = 0; j < Forkliftleftbuttonlist.size(); j++) {

            pre = pre + Forkliftleftbuttonlist.get(j).getChild_serieslist().size() + 1;
            if (i < pre) {
                section = j;
                break;
            }

        }
        return section;
    }

    /**
     * Adds the header and children of sections 0 through i, which gives the position of the header
     * of section i + 1. With counts 2 and 3, i = 0 returns 3. An out-of-range section returns -1.
     */
    private int getnexttitleposition(int i) {
        int next = 0;
        if (i < Forkliftleftbuttonlist.size()) {
            for (int j = 0; j <= i; j++) {
                next = next + Forkliftleftbuttonlist.get(j).getChild_serieslist().size() + 1;
            }
            return next;
        } else {
            return -1;
        }

    }

    /**
     * Starts a load only while the list is empty.
     */
    @Override
    public void initData() {

        TTLogUtil.i("ttttttttttttttttttttttttttttttttttttttttttttttttttttttt");
        if (Forkliftleftbuttonlist.size() == 0) {
            new NGetSeriesListAsyncTask(getActivity()).execute();
        }

    }

    /**
     * Shows cached series immediately, fetches the series list in the background, and swaps in the
     * network data when it differs from the cache.
     */
    class NGetSeriesListAsyncTask extends
            AsyncTask<Void, Void, Object> {

        private CommonServiceImpl commonServiceImpl;

        private Context context;

        public NGetSeriesListAsyncTask(Context context) {

            commonServiceImpl = new CommonServiceImpl(context);
            this.context = context;

        }

        /**
         * Cached data is shown before the request runs. The wait layer appears only when the cache
         * is empty.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Forkliftleftbuttonlist.clear();
            Forkliftleftbuttonlist.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getProductSeries());
            adapter.notifyDataSetChanged();
            if (Forkliftleftbuttonlist.size() == 0) {
                layer.show();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Offline returns null, so onPostExecute only closes the wait layer and the cached
            // list stays on screen.
            if (!TTNetWorkUtil.isNetworkConnected(context))
                return null;
            return commonServiceImpl.GetSeriesList();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            layer.closeDialog();
            if (result != null) {
                // Assumes GetSeriesList returns this entity type. A tag other than "1" leaves the
                // list unchanged.
                BaseInputEntity<ArrayList<ProductSeriesEntity>> entity = (BaseInputEntity<ArrayList<ProductSeriesEntity>>) result;
                if (entity.getTag().equals("1")) {

                    ArrayList<ProductSeriesEntity> networkbuttonlist = entity.getResult();
                    //**保存至本地
                    ForkLiftSharedPreferences.getInstance(context).setProductSeries(networkbuttonlist);

                    // Compares cache and network data by their toString output. When the strings
                    // match, nothing is redrawn.
                    String localstr = Forkliftleftbuttonlist.toString();
                    String networkstr = networkbuttonlist.toString();


                    if (!localstr.equals(networkstr)) {
                        inittagend = true;
                        Forkliftleftbuttonlist.clear();
                        // Replaces null child lists with empty ones, because sectionOf,
                        // getnexttitleposition and the count shown in the bar call size() on them.
                        for (int i = 0; i < networkbuttonlist.size(); i++) {
                            if (networkbuttonlist.get(i).getChild_serieslist() == null)
                                networkbuttonlist.get(i).setChild_serieslist(new ArrayList<>());
                        }
                        Forkliftleftbuttonlist.addAll(networkbuttonlist);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
