/*
 * Returns the network provider's cached last fix without requesting a new one, so the result can
 * be stale, or null when nothing is cached. Latitude and longitude are logged only when a fix is
 * present.
 */
package com.tt.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * TT经纬度管理
 * 
 * 
 */
public class TTLocationUtil {

	/**
	 * TT 获取经纬度信息
	 * @param context
	 * @return
	 */
	public static Location getLocationInfo(Context context)
	{
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			TTLogUtil.i("信息:" + location.getLatitude() + "纬度:"
					+ location.getLongitude());
		}
		return location;
	}
}
