/*
 * Returns the text that JsonHelper reads from the bundled raw city resource, as a JSON string.
 */
package com.belvodex.hmp_024.pick.entity;

import android.content.Context;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_tools.util.JsonHelper;

public class CityData {
	
	public static String getJson(Context context){
		return JsonHelper.getJsonStr4Raw(context, R.raw.city);
	}
}
