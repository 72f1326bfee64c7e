/*
 * Ties an inflated list item view to a holder stored in that view's tag, so an adapter's getView
 * can reuse recycled views instead of inflating new ones. get inflates and tags a new view when
 * none is recycled; otherwise it fetches the tagged holder and updates its position.
 */
package com.tt.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder, 随convertView复用
 */
public class TTViewHolder {
	private View mConvertView;
	private int mPosition;

	private TTViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		// attachToRoot is false because the list adds the view itself; the parent supplies only
		// the layout params.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static TTViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new TTViewHolder(context, parent, layoutId, position);
		}
		// The recycled view must have been created here so that its tag is a TTViewHolder;
		// layoutId is not compared with it.
		TTViewHolder holder = (TTViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}
}
