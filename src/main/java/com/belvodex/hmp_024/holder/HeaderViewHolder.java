/*
 * Caches a section header's title text view and count text view, found by id on construction so
 * each bind can fill them without searching the layout again.
 */
package com.belvodex.hmp_024.holder;

import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseViewHolder;

public class HeaderViewHolder extends AppBaseViewHolder {
	
	public TextView headertext;
	public TextView procount;

	public HeaderViewHolder(View itemView) {
		super(itemView);
		headertext = (TextView)itemView.findViewById(R.id.headertext);
		procount = (TextView)itemView.findViewById(R.id.procount);
	}
}
