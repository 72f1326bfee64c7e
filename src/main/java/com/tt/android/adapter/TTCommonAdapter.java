/*
 * Generic list adapter over a caller-owned list with one item layout id. getView obtains a
 * TTViewHolder from TTViewHolder.get, passing the recycled convertView, then calls the subclass's
 * convert with the item at that position. Count and items read the list directly, so changes to it
 * show after notifyDataSetChanged.
 */
package com.tt.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TTCommonAdapter<T> extends BaseAdapter
{
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public TTCommonAdapter(Context context, List<T> lstDatas, int itemLayoutId)
	{
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = lstDatas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TTViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(TTViewHolder helper, T item);

	private TTViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
	{
		return TTViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}
}
