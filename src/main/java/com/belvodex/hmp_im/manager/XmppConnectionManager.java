/*
 * Process-wide holder of one XMPP connection and at most one joined chat room. init() builds a
 * fresh, unconnected TCP connection from a LoginConfig and forgets any room. Connecting and
 * logging in happen outside this class, and isLogin() reports when both are done. getMuc() joins
 * lazily, so setRoomName and a logged-in connection must come first. leaveRoom() clears the room,
 * so the next getMuc joins again.
 */
package com.belvodex.hmp_im.manager;

import com.belvodex.hmp_im.model.LoginConfig;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * XMPP服务器连接工具类
 */
public class XmppConnectionManager {

    private static XmppConnectionManager xmppConnectionManager;

    private XMPPConnection connection;

    private MultiUserChat muc;// 当前会议室

    private String roomName;// 会议室名称

    private XmppConnectionManager() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * managers.
     */
    public static synchronized XmppConnectionManager getInstance() {
        if (xmppConnectionManager == null) {
            xmppConnectionManager = new XmppConnectionManager();
        }
        return xmppConnectionManager;
    }

    /**
     * 按登录配置建立连接(未连接)
     */
    public void init(LoginConfig loginConfig) {
        ConnectionConfiguration config = new ConnectionConfiguration(loginConfig.getXmppHost(),
                loginConfig.getXmppPort(), loginConfig.getXmppServiceName());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);// 不使用TLS
        connection = new XMPPTCPConnection(config);
        // A room joined on the old connection is forgotten without leave(), so the next getMuc
        // joins through the new connection.
        muc = null;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * 当前会议室,没有时加入roomName@conference.域名(不存在时服务器创建),昵称为自己的用户名;
     * 加入失败时返回未加入的会议室(isJoined()为false)且不保存, 下次调用重新加入
     */
    public MultiUserChat getMuc() {
        if (muc == null) {
            MultiUserChat chat = new MultiUserChat(connection, roomName.toLowerCase() + "@conference." + connection.getServiceName());
            try {
                // The nickname is the local part of the logged-in user, e.g. "u1@svc/res" gives
                // "u1", so this needs an authenticated connection.
                chat.join(StringUtils.parseName(connection.getUser()));
            } catch (Exception e) {
                e.printStackTrace();
                return chat;
            }
            muc = chat;
        }
        return muc;
    }

    /**
     * 退出会议室
     */
    public void leaveRoom() {
        if (muc != null) {
            try {
                muc.leave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when leave() throws, so a failed leave never keeps a stale room cached.
            muc = null;
        }
    }

    /**
     * 所有好友
     */
    public List<RosterEntry> getAllEntrys(Roster roster) {
        // Copied into a new list, so callers can add or remove items without changing the roster's
        // own collection.
        return new ArrayList<RosterEntry>(roster.getEntries());
    }
}
