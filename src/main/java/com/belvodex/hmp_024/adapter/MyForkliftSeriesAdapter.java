/*
 * Lays out product series as sections: each entry of the given list is one section. Its header
 * shows the entry's name and child count, and its items are the child series, each with a name and
 * picture. Sections never have footers. Subclasses supply Itemclick, which receives the section
 * and the position within it rather than the flat adapter position.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.holder.FooterViewHolder;
import com.belvodex.hmp_024.holder.HeaderViewHolder;
import com.belvodex.hmp_024.holder.ItemViewHolder;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;

import java.util.ArrayList;

/**
 * 产品系列：每个根系列一组，组内为子系列
 */
public abstract class MyForkliftSeriesAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder, FooterViewHolder> {

	/**
	 * Kept by reference. The base class rebuilds its position tables on notifyDataSetChanged, so
	 * changes to this list should be followed by that call.
	 */
	private ArrayList<ProductSeriesEntity> serieslist;
	private Context context;
	private LayoutInflater mInflater;

	public MyForkliftSeriesAdapter(ArrayList<ProductSeriesEntity> serieslist, Context context) {
		super();
		this.serieslist = serieslist;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * section indexes serieslist and position indexes that entry's child list; for example, (1, 0)
	 * is the first child of the second root series.
	 */
	public abstract void Itemclick(int section, int position);

	@Override
	protected int getSectionCount() {
		return serieslist.size();
	}

	@Override
	protected int getItemCountForSection(int section) {
		// Every child list must be non-null, since setupIndices calls this for every section.
		return serieslist.get(section).getChild_serieslist().size();
	}

	@Override
	protected boolean hasFooterInSection(int section) {
		// Always false, so the base never creates or binds a footer, and the footer methods below
		// are not reached.
		return false;
	}

	@Override
	protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
		return new HeaderViewHolder(mInflater.inflate(R.layout.forkliftserieshader, parent, false));
	}

	@Override
	protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(mInflater.inflate(R.layout.forkliftseriesitem, parent, false));
	}

	@Override
	protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
		holder.headertext.setText(serieslist.get(section).getSeries_name());
		// The header count is the number of child series in this section, turned into text by
		// appending an empty string.
		holder.procount.setText(serieslist.get(section).getChild_serieslist().size() + "");
	}

	@Override
	protected void onBindSectionFooterViewHolder(FooterViewHolder holder, int section) {

	}

	@Override
	protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
		ProductSeriesEntity entity = serieslist.get(section).getChild_serieslist().get(position);
		holder.serisename.setText(entity.getSeries_name());
		MyTools.ShowDefaultImage(entity.getSeries_pic(), context, holder.imageview);
		holder.itemview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// section and position are final copies of this bind's arguments, so the click
				// reports the values from the most recent bind of this holder.
				Itemclick(section, position);
			}
		});
	}
}
