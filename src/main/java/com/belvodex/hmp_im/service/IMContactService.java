/*
 * Watches presence packets on the shared connection. When someone asks to subscribe to this user
 * and is not yet in the roster, it adds them back as a roster entry named by the part before the
 * @. The listener lives from onCreate to onDestroy and needs XmppConnectionManager's connection to
 * be set up before the service is created.
 */
package com.belvodex.hmp_im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.util.SLog;
import com.belvodex.hmp_im.util.StringUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 联系人服务: 有人加我为好友时(Smack已同意),也把对方加为好友
 */
public class IMContactService extends Service {

    private String TAG = IMContactService.class.getSimpleName();

    private PacketListener subscribeListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Presence presence = (Presence) packet;
            Roster roster = XmppConnectionManager.getInstance().getConnection().getRoster();
            // Strips the resource so the roster is checked by bare address, e.g. "u1@svc/res"
            // becomes "u1@svc".
            String jid = StringUtil.getSimpleUserNameByJid(presence.getFrom());
            // The contains check stops repeated requests from creating duplicate entries.
            if (presence.getType() == Presence.Type.subscribe && !roster.contains(jid)) {
                try {
                    // The entry's display name is the local part, e.g. "u1@svc" gives "u1"; no
                    // groups are given.
                    roster.createEntry(jid, jid.split("@")[0], null);
                } catch (Exception e) {
                    SLog.e(TAG, "添加好友失败:" + e);
                }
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
        XmppConnectionManager.getInstance().getConnection().addPacketListener(subscribeListener,
                new PacketTypeFilter(Presence.class));
    }

    @Override
    public void onDestroy() {
        XmppConnectionManager.getInstance().getConnection().removePacketListener(subscribeListener);
        super.onDestroy();
    }
}
