/*
 * Wraps a footer row view in a view holder without caching any child views.
 */
package com.belvodex.hmp_024.holder;

import android.view.View;

import com.belvodex.hmp_024.base.AppBaseViewHolder;

public class FooterViewHolder extends AppBaseViewHolder {

	public FooterViewHolder(View itemView) {
		super(itemView);
	}
}
