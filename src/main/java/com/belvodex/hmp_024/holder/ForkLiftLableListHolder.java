/*
 * Holds one list row's image, name text, tag text and collect icon, each found once by view id in
 * the constructor so later binding code can set them directly.
 */
package com.belvodex.hmp_024.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseViewHolder;

public class ForkLiftLableListHolder extends AppBaseViewHolder {

	public ImageView imgv_video;
	public TextView tv_product_name;
	public TextView tv_product_tag;
	public ImageView iscollect;
	/**
	 * Each findViewById returns null when the row layout lacks that id, and the matching field
	 * then stays null.
	 */
	public ForkLiftLableListHolder(View itemView,Context context) {
		super(itemView);
		imgv_video=(ImageView) itemView.findViewById(R.id.photo1);
		tv_product_name=(TextView) itemView.findViewById(R.id.tv_Product_name);
		tv_product_tag=(TextView) itemView.findViewById(R.id.newproduct_singl);
		iscollect=(ImageView) itemView.findViewById(R.id.IsCollect);
	}
}
