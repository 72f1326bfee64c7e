/*
 * Generic RecyclerView adapter that splits item creation into createView and createViewHolder and
 * hands binding to showData together with the whole data list. Subclasses fill the protected
 * mDataList, which starts empty, and notify the adapter of changes.
 */
package com.belvodex.hmp_024.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter基类
 */
public abstract class AppBaseGridAdapter<T> extends RecyclerView.Adapter<AppBaseViewHolder> {

    protected ArrayList<T> mDataList = new ArrayList<T>();

    public AppBaseGridAdapter() {
    }

    /**
     * 创建item视图
     */
    public abstract View createView(ViewGroup parent, int viewType);

    /**
     * 创建ViewHolder
     */
    public abstract AppBaseViewHolder createViewHolder(View view, int viewType);

    /**
     * 绑定数据
     */
    public abstract void showData(AppBaseViewHolder viewHolder, int position, List<T> mItemDataList);

    @Override
    public AppBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createView(parent, viewType);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(AppBaseViewHolder holder, int position) {
        showData(holder, position, mDataList);
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at zero if a subclass sets mDataList to null.
        return mDataList == null ? 0 : mDataList.size();
    }
}
