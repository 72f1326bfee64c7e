/*
 * Caches an item row's image view and name text view, and keeps the row view itself.
 */
package com.belvodex.hmp_024.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseViewHolder;

public class ItemViewHolder extends AppBaseViewHolder{

	public ImageView imageview;
	public TextView serisename;
	public View itemview;

	public ItemViewHolder(View itemView) {
		super(itemView);
		imageview = (ImageView)itemView.findViewById(R.id.imageview);
		serisename = (TextView)itemView.findViewById(R.id.serisename);
		// The root view is stored next to its children so callers can reach the whole row from
		// this holder.
		itemview = itemView;
	}
	
}
