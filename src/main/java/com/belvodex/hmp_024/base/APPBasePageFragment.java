/*
 * Base for pages inside a ViewPager that wraps the subclass's view in a FrameLayout together with
 * a full-size NodataView, hidden at first. setUserVisibleHint calls initData only when the page
 * becomes visible, the inherited lazy flag is set and the view exists. mIsViewCreated is set in
 * onActivityCreated and cleared in onDestroyView, so a visibility change before the view is built
 * or after it is torn down loads nothing.
 */
package com.belvodex.hmp_024.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvodex.hmp_024.view.NodataView;

/**
 * 分页(ViewPager)Fragment基类：可见时懒加载，带无数据视图
 */
public abstract class APPBasePageFragment extends APPBaseFragment {

    private NodataView mNodataView;
    /**
     * True only between onActivityCreated and onDestroyView; it keeps setUserVisibleHint from
     * loading data while there is no view.
     */
    private boolean mIsViewCreated = false;

    public APPBasePageFragment() {
        super();
    }

    public APPBasePageFragment(boolean mIsLazyInitData) {
        super(mIsLazyInitData);
    }

    /**
     * 初始化模式(如是否懒加载)，在创建视图前调用
     */
    protected void setInitModel() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setInitModel();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The no-data view is added after the content view, so when made visible it sits on top
        // and covers the page.
        mNodataView = new NodataView(getActivity());
        mNodataView.setVisibility(View.GONE);
        layout.addView(mNodataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsLazyInitData && mIsViewCreated) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
    }

    public void showNodataView() {
        if (mNodataView != null) {
            mNodataView.setVisibility(View.VISIBLE);
        }
    }

    public void hidenNodataView() {
        if (mNodataView != null) {
            mNodataView.setVisibility(View.GONE);
        }
    }
}
