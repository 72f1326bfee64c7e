/*
 * Posts and removes status-bar notifications by id through NotificationManager. addNotification
 * builds a Notification with the field-based API, plays the default sound, and wraps the given
 * Intent in a PendingIntent that opens an activity. Reusing an id replaces the earlier
 * notification.
 */
package com.tt.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TTNotifyUtil {
	
	/**
	 * 添加notification
	 * @param context 上下文
	 * @param title 标题(状态栏提示及通知列表)
	 * @param describe 描述(通知列表)
	 * @param icon 通知栏图标
	 * @param notify_id 通知id
	 * @param activity 点击后跳转页面
	 * */
	public static void addNotification(Context context,String title,String describe,int icon,int notify_id, Intent activity){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = title;	
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// notify_id doubles as the PendingIntent request code, so each id gets its own pending
		// intent. FLAG_UPDATE_CURRENT swaps in the new extras, and FLAG_ONE_SHOT lets the intent
		// fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notify_id,
				activity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, describe, contentIntent);
		mNotificationManager.notify(notify_id, notification);
	}
	
	/**
	 * 取消notification
	 * @param context 
	 * @param notify_id 通知id
	 * */
	public static void cancel_notify(Context context,int notify_id){
		// Any exception from cancel is logged and not rethrown.
		try {
			NotificationManager mNotification = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotification.cancel(notify_id);
		} catch (Exception e) {
			TTLogUtil.i("通知栏取消错误");
		}
		
	}
}
