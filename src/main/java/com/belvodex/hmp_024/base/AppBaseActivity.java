/*
 * Activity base that fixes the order of setup in onCreate: the subclass sets its layout, the
 * shared no-data view is looked up by id, then the subclass finds its views, wires events and
 * loads data. A network receiver is registered in onResume and unregistered in onPause, and passes
 * connect and disconnect events to onAppConnect and onAppDisConnect, which do nothing unless
 * overridden. Click handling is likewise left to subclasses.
 */
package com.belvodex.hmp_024.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.view.NodataView;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.receiver.TTNetChangeObserver;
import com.tt.android.receiver.TTNetworkStateReceiver;
import com.tt.android.util.TTNetWorkUtil;

/**
 * hmp_024 Activity基类：setLayout → initFindViewById → initEvent → initData
 */
public abstract class AppBaseActivity extends BaseActivity implements OnClickListener {

    /**
     * 标题栏
     */
    protected TitleBarView titlebar;
    /**
     * 无数据视图
     */
    protected NodataView NodataView;
    /**
     * 网络改变时通知当前界面
     */
    private TTNetworkStateReceiver netReceiver = new TTNetworkStateReceiver(new TTNetChangeObserver() {
        @Override
        public void onConnect(TTNetWorkUtil.netType type) {
            onAppConnect(type);
        }

        @Override
        public void onDisConnect() {
            onAppDisConnect();
        }
    });
    /**
     * Records whether netReceiver is registered, so onPause unregisters it only after onResume
     * registered it; Android throws when unregistering a receiver that is not registered.
     */
    private boolean netRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        // Looked up after setLayout so the layout exists; a layout without this id leaves the
        // field null, and showNodataView and hidenNodataView then do nothing.
        NodataView = (NodataView) findViewById(R.id.nodataview);
        initFindViewById();
        initEvent();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (netRegistered) {
            unregisterReceiver(netReceiver);
            netRegistered = false;
        }
    }

    /**
     * 设置布局
     */
    protected abstract void setLayout();

    /**
     * findViewById
     */
    protected abstract void initFindViewById();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // Not called from onCreate; a subclass calls it after setLayout to fill titlebar.
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
    }

    public void showNodataView() {
        if (NodataView != null) {
            NodataView.setVisibility(View.VISIBLE);
        }
    }

    public void hidenNodataView() {
        if (NodataView != null) {
            NodataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 网络连接
     */
    public void onAppConnect(TTNetWorkUtil.netType type) {

    }

    /**
     * 网络断开
     */
    public void onAppDisConnect() {

    }
}
