/*
 * Shows the downloads that have not yet finished in a one-column list, with pull-to-refresh and a
 * toggle button whose label switches between download-all and stop-all. initFindViewById binds the
 * views, initEvent wires the button, and initData takes the shared download manager and filters
 * its entries into list_download. That same list object is passed to the adapter, so
 * getUndownLoadList clears and refills it in place. onRefresh refilters and notifies the adapter.
 */
package com.belvodex.hmp_024.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.MineDownloadActivity;
import com.belvodex.hmp_024.adapter.UnDownLoadAdapter;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.download.DownloadService;
import com.lidroid.xutils.http.HttpHandler;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class Mine_DownloadListFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {
    Button btndownloadall;
    /**
     * Held at class level, so every instance of this fragment reads and flips the same toggle
     * state.
     */
    public static boolean STARTALL = false;
    private int nCount = 3;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UnDownLoadAdapter unDownLoadAdapter;
    public DownloadManager downloadManager;
    /**
     * The adapter is given this exact object in initData, so it is only ever cleared and refilled,
     * never reassigned.
     */
    private List<DownloadInfo> list_download = new ArrayList<>();

    // 视频数量
    private TextView tv_videoCount;

    private static volatile Mine_DownloadListFragment instance;

    /**
     * Creates the instance on first call; every later call returns that same fragment.
     */
    public static Mine_DownloadListFragment getInstance() {
        if (instance == null)
            instance = new Mine_DownloadListFragment();
        return instance;
    }


    @Override
    protected void setInitModel() {
        mIsLazyInitData = false;
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // Clicks on the button are routed to this fragment's onClick.
        btndownloadall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the start button is handled. A press flips STARTALL, so after true the label
        // becomes the stop-all text, and after false the download-all text.
        switch (v.getId()){
            case R.id.btn_start:
                if (STARTALL) {
                    STARTALL = false;
                    btndownloadall.setText(getString(R.string.all_download));
                    for (int i=0;i<list_download.size();i++){
                    }
                } else {
                    STARTALL = true;
                    btndownloadall.setText(getString(R.string.all_stop));
                }
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Uses the activity's inflater with no parent; the inflater argument is not used.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_udownloadlist, null);
    }

    @Override
    protected void initFindViewById(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_online);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        tv_videoCount= (TextView) view.findViewById(R.id.tv_videoCount);
        btndownloadall= (Button) view.findViewById(R.id.btn_start);
        btndownloadall.setText(getString(R.string.all_download));

    }

    /**
     * Keeps every entry whose state is anything but SUCCESS. For example, 5 entries with 2
     * finished give 3 rows, shown as video, a colon, 3 and the unit string.
     */
    private void getUndownLoadList(List<DownloadInfo> allDownLoadList) {
        list_download.clear();
        for (DownloadInfo info : allDownLoadList) {
                if (!info.getState().equals(HttpHandler.State.SUCCESS))
                    list_download.add(info);
        }
        tv_videoCount.setText(new StringBuilder().append( this.getString(R.string.video)).append(":").append(list_download.size()).append(this.getString(R.string.unitgei)).toString());
    }

    @Override
    public void initData() {
        downloadManager = DownloadService.getDownloadManager(getContext());
        // Any exception during setup is printed and swallowed, leaving later steps in the block
        // undone.
        try {
            getUndownLoadList(downloadManager.getDownloadInfoList());
            unDownLoadAdapter = new UnDownLoadAdapter(getContext(), list_download, downloadManager);
            // A span count of 1 lays the grid out as a single column.
            recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerview.setAdapter(unDownLoadAdapter);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            MineDownloadActivity.initSdcardProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initData to have created the adapter first.
     */
    public void notifyDataChanged(){
        unDownLoadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The manager stays null until initData has run; in that case a pull only stops the
        // spinner.
        if(downloadManager!=null){
            getUndownLoadList(downloadManager.getDownloadInfoList());
            notifyDataChanged();
        }
        // Runs in both branches so the refresh indicator is always dismissed.
        swipeRefreshLayout.setRefreshing(false);
    }
}
