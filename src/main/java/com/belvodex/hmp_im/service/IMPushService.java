/*
 * Shows server notices as notifications. It listens for normal-type messages on the shared
 * connection and reacts only to those with a body and a sender address, using a fixed title. The
 * listener is added in onCreate and removed in onDestroy, so the connection must exist before the
 * service starts.
 */
package com.belvodex.hmp_im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.hmp_im.manager.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 推送服务: 把服务器发来的系统消息显示为通知
 */
public class IMPushService extends Service {

    private PacketListener pushListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            // 系统消息来自服务器本身(地址中没有@)
            if (message.getBody() != null && message.getFrom() != null && !message.getFrom().contains("@")) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification.Builder(IMPushService.this)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle("系统消息")
                        .setContentText(message.getBody())
                        .setAutoCancel(true)
                        .build();
                // The ID comes from the body's hash, so a notice repeating the same text replaces
                // the earlier one, while different texts stack as separate notifications.
                manager.notify(message.getBody().hashCode(), notification);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only normal-type messages reach this listener; one-to-one chat messages go to
        // IMChatService's chat filter.
        XmppConnectionManager.getInstance().getConnection().addPacketListener(pushListener,
                new MessageTypeFilter(Message.Type.normal));
    }

    @Override
    public void onDestroy() {
        XmppConnectionManager.getInstance().getConnection().removePacketListener(pushListener);
        super.onDestroy();
    }
}
