/*
 * Background service that, while alive, turns each incoming one-to-one chat message with a body
 * into a system notification titled with the sender's bare address. It registers its listener on
 * the shared connection in onCreate and removes it in onDestroy. The connection from
 * XmppConnectionManager must therefore already exist when the service is created.
 */
package com.belvodex.hmp_im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.util.StringUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 聊天服务: 把好友发来的单聊消息显示为通知
 */
public class IMChatService extends Service {

    private PacketListener chatListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            // Chat messages without a body are skipped, so only messages carrying text raise a
            // notification.
            if (message.getBody() != null) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification.Builder(IMChatService.this)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(StringUtil.getSimpleUserNameByJid(message.getFrom()))
                        .setContentText(message.getBody())
                        .setAutoCancel(true)
                        .build();
                // The ID comes from the hash of the full sender address. A later message from the
                // same address and resource replaces the earlier notification instead of stacking.
                manager.notify(message.getFrom().hashCode(), notification);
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
        // The chat-type filter keeps out normal-type messages, which IMPushService listens for
        // instead.
        XmppConnectionManager.getInstance().getConnection().addPacketListener(chatListener,
                new MessageTypeFilter(Message.Type.chat));
    }

    @Override
    public void onDestroy() {
        XmppConnectionManager.getInstance().getConnection().removePacketListener(chatListener);
        super.onDestroy();
    }
}
