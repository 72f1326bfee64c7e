/*
 * Makes the section headers and footers of a SectionedRecyclerViewAdapter span the full width of a
 * GridLayoutManager, while ordinary items take one span each.
 */
package com.belvodex.hmp_024.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 分组列表的头和尾占满一行
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
	protected GridLayoutManager layoutManager;

	public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
			// Read on every call, so a later change to the span count takes effect.
			return layoutManager.getSpanCount();
		}
		return 1;
	}
}
