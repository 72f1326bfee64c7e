/*
 * Base fragment that builds its view through initView and then initFindViewById, calls initEvent
 * once the activity is created, and calls initData either at once or, with lazy loading (the
 * default), only when the fragment is visible. mIsInitFinished stops onHiddenChanged from loading
 * data before onActivityCreated has run, and onDestroy resets it.
 */
package com.tt.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TTBaseFragment extends Fragment
{
    public FragmentActivity mActivity;
    private boolean mIsInitFinished;
    /**
     * 是否懒加载，在fragment显示时加载
     */
    protected boolean mIsLazyInitData = true;

    public TTBaseFragment()
    {
        mIsInitFinished = false;
    }


    /**
     * When the system recreates the fragment it uses the no-argument constructor, so a false
     * passed here reverts to true.
     */
    public TTBaseFragment(boolean mIsLazyInitData)
    {
        this.mIsLazyInitData = mIsLazyInitData;
        mIsInitFinished = false;

    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        mActivity = getActivity();
        View view = this.initView(inflater);
        this.initFindViewById(view);
        return view;
    }

    /**
     * findviewById
     */
    protected abstract void initFindViewById(View view);

    /**
     * 初始化点击事件
     */
    protected void initEvent()
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mIsInitFinished = true;
        this.initEvent();
        // Example: lazy and hidden at creation skips the load here; it happens later when
        // onHiddenChanged(false) fires.
        if (!mIsLazyInitData || (!isHidden() && getUserVisibleHint()))
        {// 如果不是懒加载, 或懒加载但已显示, 就在此处进行加载数据
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // With lazy loading this runs on every show, so initData may run more than once.
        if (mIsLazyInitData && !hidden && mIsInitFinished)
        {
            initData();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mIsInitFinished = false;
    }

    /**
     * 返回fragment视图
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 数据初始化
     */
    public abstract void initData();

}
