/*
 * ViewHolder that exposes the item's root view in the public field view, so adapters can reach it
 * directly.
 */
package com.belvodex.hmp_024.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ViewHolder基类
 */
public class AppBaseViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public AppBaseViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
