/*
 * Turns a subclass's sections into the flat positions RecyclerView uses. Each section takes one
 * header position, then its items, then a footer position if hasFooterInSection says so.
 * setupIndices precomputes four parallel arrays that map every flat position to its section, its
 * index within the section, and whether it is a header or footer. getItemCount, getItemViewType
 * and onBindViewHolder all read from these arrays. They are rebuilt on attach and on
 * notifyDataSetChanged, and built on demand if still null.
 */
package com.belvodex.hmp_024.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表Adapter：每组一个头、若干项、可选的尾
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType returns only these three fixed values, so subclasses receive one of them as
	 * viewType in their create methods.
	 */
	protected static final int TYPE_SECTION_HEADER = -1;
	protected static final int TYPE_SECTION_FOOTER = -2;
	public static final int TYPE_ITEM = -3;

	/**
	 * Parallel arrays, each count long and indexed by flat position; all are null until the first
	 * setupIndices call.
	 */
	private int[] sectionForPosition = null;
	private int[] positionWithinSection = null;
	private boolean[] isHeader = null;
	private boolean[] isFooter = null;
	private int count = 0;

	public SectionedRecyclerViewAdapter() {
		super();
		// Only onChanged is overridden, so only notifyDataSetChanged rebuilds the tables;
		// item-range notifications leave them as they were.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				setupIndices();
			}
		});
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		setupIndices();
	}

	@Override
	public int getItemCount() {
		// Returns the count from the last setupIndices call, which is 0 before any setup.
		return count;
	}

	private void setupIndices() {
		count = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			// Example: two sections with 3 and 2 items, where only the first has a footer, give
			// (1+3+1)+(1+2+0) = 8 positions.
			count += 1 + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
		}
		sectionForPosition = new int[count];
		positionWithinSection = new int[count];
		isHeader = new boolean[count];
		isFooter = new boolean[count];
		int index = 0;
		for (int i = 0; i < sections; i++) {
			// In that example, position 0 is section 0's header, 1 to 3 are its items 0 to 2, 4 is
			// its footer, 5 is section 1's header, and 6 to 7 are its items.
			setPrecomputedItem(index++, true, false, i, 0);
			for (int j = 0; j < getItemCountForSection(i); j++) {
				setPrecomputedItem(index++, false, false, i, j);
			}
			if (hasFooterInSection(i)) {
				// A footer is stored with position 0; binding uses only its section.
				setPrecomputedItem(index++, false, true, i, 0);
			}
		}
	}

	private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
		isHeader[index] = header;
		isFooter[index] = footer;
		sectionForPosition[index] = section;
		positionWithinSection[index] = position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_SECTION_HEADER) {
			return onCreateSectionHeaderViewHolder(parent, viewType);
		} else if (viewType == TYPE_SECTION_FOOTER) {
			return onCreateSectionFooterViewHolder(parent, viewType);
		}
		return onCreateItemViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int section = sectionForPosition[position];
		int index = positionWithinSection[position];
		// Headers and footers are checked before the item case, so their stored index of 0 is
		// never passed on.
		if (isSectionHeaderPosition(position)) {
			onBindSectionHeaderViewHolder((H) holder, section);
		} else if (isSectionFooterPosition(position)) {
			onBindSectionFooterViewHolder((F) holder, section);
		} else {
			onBindItemViewHolder((VH) holder, section, index);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Builds the tables if RecyclerView asks for a type before attach has built them.
		if (sectionForPosition == null) {
			setupIndices();
		}
		if (isSectionHeaderPosition(position)) {
			return TYPE_SECTION_HEADER;
		} else if (isSectionFooterPosition(position)) {
			return TYPE_SECTION_FOOTER;
		}
		return TYPE_ITEM;
	}

	public boolean isSectionHeaderPosition(int position) {
		if (isHeader == null) {
			setupIndices();
		}
		// Out-of-range positions return false instead of throwing, so callers such as the span
		// lookup can pass any position.
		return position >= 0 && position < isHeader.length && isHeader[position];
	}

	public boolean isSectionFooterPosition(int position) {
		if (isFooter == null) {
			setupIndices();
		}
		return position >= 0 && position < isFooter.length && isFooter[position];
	}

	protected abstract int getSectionCount();

	protected abstract int getItemCountForSection(int section);

	protected abstract boolean hasFooterInSection(int section);

	protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

	protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

	protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

	protected abstract void onBindSectionFooterViewHolder(F holder, int section);

	protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
