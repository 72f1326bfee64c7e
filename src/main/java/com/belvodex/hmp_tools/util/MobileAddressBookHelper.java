/*
 * Reads one page of the device call log, newest first, using limit and offset URI parameters. Each
 * row becomes a CallsLog holding number, cached name, duration, formatted time and a localized
 * type label.
 */
package com.belvodex.hmp_tools.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.CallsLog;

import java.util.ArrayList;
import java.util.List;

public class MobileAddressBookHelper {
	// 读取log的默认条数
	public static int DEFAULT_SHOW_NUM = 10;

	/**
	 * 获取手机通话记录
	 */
	public static List<CallsLog> getCallLog(Context context, int startNum,
			int showNum) {

		if (showNum <= 0) {
			showNum = DEFAULT_SHOW_NUM;
		}

		// Stays null rather than empty when the query has no rows or throws, for example a
		// SecurityException without call-log permission, so callers must check for null.
		List<CallsLog> list = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// 条数和起始位置用URI参数传(通话记录不接受排序中的limit)
			Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI.buildUpon()
					.appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, String.valueOf(showNum))
					.appendQueryParameter(CallLog.Calls.OFFSET_PARAM_KEY, String.valueOf(startNum)).build(), null,
					null, null, "date DESC");

			// A null cursor from query throws NullPointerException here, which the catch turns
			// into a null result.
			if (cursor.moveToFirst()) {
				list = new ArrayList<CallsLog>();
				do {
					CallsLog calls = new CallsLog();
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					// TYPE is read as a string and parsed. A non-numeric value ends the loop
					// through the catch, and the rows read so far are returned.
					String type = checkCallType(context, Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex(CallLog.Calls.TYPE))));
					String time = DateUtil.dateFormationString(DateUtil
							.millisecondsFormationDate(cursor.getString(cursor
									.getColumnIndexOrThrow(CallLog.Calls.DATE))));
					String name = cursor.getString(cursor
							.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
					String duration = cursor.getString(cursor
							.getColumnIndexOrThrow(CallLog.Calls.DURATION));

					calls.setDuration(duration);
					calls.setName(name);
					calls.setNumber(number);
					calls.setTime(time);
					calls.setType(type);
					list.add(calls);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static String checkCallType(Context context, int typeCode) {
		// Any type code other than incoming, outgoing or missed keeps the hang_up label.
		String type = context.getString(R.string.hang_up);
		switch (typeCode) {
		case android.provider.CallLog.Calls.INCOMING_TYPE:
			type = context.getString(R.string.incoming_type);
			break;
		case android.provider.CallLog.Calls.OUTGOING_TYPE:
			type = context.getString(R.string.outgoing_type);
			break;
		case android.provider.CallLog.Calls.MISSED_TYPE:
			type = context.getString(R.string.missed_type);
			break;
		}
		return type;
	}

}
