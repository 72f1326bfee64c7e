/*
 * Runs RoomChatActivity against a local HmpServer and ImServer. The app's account logs in through
 * LoginTask, and a second account connects through a separate XMPPTCPConnection. setUp registers a
 * token as each user's password, logs in both sides with retries and builds the activity; tearDown
 * leaves the room and closes both connections, so every test starts from fresh sessions. The tests
 * send text both ways, deliver a room message from a background thread, send while disconnected,
 * invite a roster entry who declines, answer invitations through the activity's dialog, and check
 * that destroying the activity removes its user from the room. Server work runs on other threads,
 * so waitFor polls a condition while idling the main looper.
 */
package com.belvodex.hmp_im.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.model.LoginConfig;
import com.belvodex.hmp_im.model.RoomMsg;
import com.belvodex.hmp_im.task.LoginTask;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hmpserver.HmpServer;
import hmpserver.ImServer;

/** the app's user liqiang in the room chat, zhangwei on another device (a plain Smack client) */
@RunWith(RobolectricTestRunner.class)
public class RoomChatActivityTest {

    /**
     * Full address of the room the second client joins; the assertions expect the app's user to
     * appear in it under this address.
     */
    private static final String ROOM = "hmp_024@conference." + ImServer.DOMAIN;
    private XMPPTCPConnection other;
    private MultiUserChat otherMuc;
    private ActivityController<RoomChatActivity> controller;
    private RoomChatActivity activity;

    @Before
    public void setUp() throws Exception {
        HmpServer.start();
        ImServer.start();
        // Each user's password in the logins below is the token registered here for that user.
        HmpServer.get().tokens.put("token-liqiang", "liqiang");
        HmpServer.get().tokens.put("token-zhangwei", "zhangwei");
        LoginConfig config = new LoginConfig();
        config.setXmppHost("127.0.0.1");
        config.setXmppPort(ImServer.PORT);
        config.setXmppServiceName(ImServer.DOMAIN);
        config.setLoginName("liqiang");
        config.setPassword("token-liqiang");
        XmppConnectionManager.getInstance().setRoomName("HMP_024");
        // now and then the chat server (Vysper) leaves a login unanswered just after the last test's
        // sessions closed: that login is made anew
        int code = LoginTask.OPERATION_FAIL_SERVER_UNREACHEABLE;
        // Only the server-unreachable result is retried, with at most three attempts. Any other
        // result ends the loop and fails the assertion below. From the second attempt on, the
        // previous connection is closed first.
        for (int i = 0; i < 3 && code == LoginTask.OPERATION_FAIL_SERVER_UNREACHEABLE; i++) {
            if (i > 0) {
                XmppConnectionManager.getInstance().getConnection().disconnect();
            }
            // execute().get() blocks until the login task finishes, so the activity is built only
            // once the app is logged in.
            code = new LoginTask(RuntimeEnvironment.getApplication(), config, false).execute().get();
        }
        assertEquals(LoginTask.OPERATION_SUCCESS, code);

        ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", ImServer.PORT, ImServer.DOMAIN);
        // Security is disabled, so the plain client connects to the local server without TLS.
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // The second client gets three login attempts. A NoResponseException on the first two
        // leads to a new connection and a new login; on the third it is rethrown. Any other
        // exception ends setUp at once.
        for (int i = 0; other == null || !other.isAuthenticated(); i++) {
            if (other != null) {
                other.disconnect();
            }
            other = new XMPPTCPConnection(c);
            other.connect();
            try {
                other.login("zhangwei", "token-zhangwei", "Android");
            } catch (SmackException.NoResponseException e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
        controller = Robolectric.buildActivity(RoomChatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Both users leave the room before the connections close; otherMuc is null in tests that
        // never joined the second client.
        XmppConnectionManager.getInstance().leaveRoom();
        if (otherMuc != null) {
            otherMuc.leave();
        }
        other.disconnect();
        XmppConnectionManager.getInstance().getConnection().disconnect();
    }

    /**
     * Polls up to 200 times with 50 ms pauses, about ten seconds in all, idling the main looper
     * each round so posted UI work runs; the final assertTrue fails the test if the condition
     * never held.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void joinOther() throws Exception {
        otherMuc = new MultiUserChat(other, ROOM);
        otherMuc.join("zhangwei");
    }

    @Test
    public void twoUsersExchangeTextMessages() throws Exception {
        joinOther();
        final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        otherMuc.addMessageListener(new PacketListener() {
            public void processPacket(Packet packet) {
                received.add((Message) packet);
            }
        });
        ((EditText) activity.findViewById(R.id.chat_content)).setText("今天下午三点开会");
        activity.findViewById(R.id.chat_sendbtn).performClick();
        // The message echoed by the room carries the sender's nickname as the resource part of the
        // room address.
        Message m = received.poll(10, TimeUnit.SECONDS);
        assertEquals(ROOM + "/liqiang", m.getFrom());
        assertEquals("今天下午三点开会", m.getBody());

        otherMuc.sendMessage("收到");
        final ListView list = (ListView) activity.findViewById(R.id.chat_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3; // header + mine + the other's
            }
        });
        // Item 0 is the header row, so the sent message is item 1 and the reply item 2. The app's
        // own message is shown under a fixed label with type 1, and the other user's under that
        // user's nickname with type 0.
        RoomMsg mine = (RoomMsg) list.getAdapter().getItem(1);
        RoomMsg his = (RoomMsg) list.getAdapter().getItem(2);
        assertEquals("我 今天下午三点开会 1", mine.getFrom() + " " + mine.getContent() + " " + mine.getMsgType());
        assertEquals("zhangwei 收到 0", his.getFrom() + " " + his.getContent() + " " + his.getMsgType());
    }

    @Test
    public void aRoomMessageReachesTheListOnTheUiThread() throws Exception {
        final Message m = new Message(ROOM, Message.Type.groupchat);
        m.setFrom(ROOM + "/zhangwei");
        m.setBody("收到");
        Thread chatThread = new Thread(new Runnable() {
            public void run() {
                // processPacket runs on a separate thread, and the thread is joined, so by the
                // next step the only outstanding work is what the activity posted to the UI
                // thread.
                activity.processPacket(m);
            }
        });
        chatThread.start();
        chatThread.join();
        // the list is laid out anew (its height changes) before the UI thread has handled the message
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // Shrinking the list by 100 pixels forces a new layout while the message is still queued;
        // idling the looper then lets the queued update run.
        list.layout(0, 0, list.getWidth(), list.getHeight() - 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收到", ((RoomMsg) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());
    }

    @Test
    public void aMessageSentWhileDisconnectedIsNotShownAsSent() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // The app's own connection is closed, then the looper is idled so any disconnect handling
        // on the main thread has run before the item count is taken.
        XmppConnectionManager.getInstance().getConnection().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.chat_content)).setText("今天下午三点开会");
        activity.findViewById(R.id.chat_sendbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // The failed send must leave the list count unchanged.
        assertEquals(shown, list.getAdapter().getCount());
        // the next test logs in again only once the server has taken the user who went away out of the room
        joinOther();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !otherMuc.getOccupants().contains(ROOM + "/liqiang");
            }
        });
    }

    @Test
    public void invitesARosterFriendWhoDeclines() throws Exception {
        // Adding the other user to the app's roster is what the invite dialog's first item is
        // expected to show.
        XmppConnectionManager.getInstance().getConnection().getRoster()
                .createEntry("zhangwei@" + ImServer.DOMAIN, "zhangwei", null);
        MultiUserChat.addInvitationListener(other, new InvitationListener() {
            public void invitationReceived(XMPPConnection conn, String room, String inviter, String reason,
                                           String password, Message message) {
                try {
                    MultiUserChat.decline(conn, room, inviter, "在开车");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // The button with id btn_chat_history sits in the list header, so the header view is built
        // from the adapter and its button is clicked directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_chat_history).performClick();
        AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("zhangwei@" + ImServer.DOMAIN, shadowOf(friends).getItems()[0]);
        shadowOf(friends).clickOnItem(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("在开车");
            }
        });
        // The toast names the invitee first and carries the decline reason.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("被邀请者:zhangwei@" + ImServer.DOMAIN));
    }

    @Test
    public void anInvitationAcceptedAndOneDeclined() throws Exception {
        joinOther();
        final BlockingQueue<String> declines = new LinkedBlockingQueue<String>();
        otherMuc.addInvitationRejectionListener(new InvitationRejectionListener() {
            public void invitationDeclined(String invitee, String reason) {
                declines.add(invitee);
            }
        });
        final String me = XmppConnectionManager.getInstance().getConnection().getUser();
        // The same invitation is sent twice, answered first with the positive button and then with
        // the neutral one.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // The previous dialog is remembered, so the wait below ends only on a dialog opened
            // for this round's invitation.
            final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            otherMuc.invite(me, "来开会");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                    return d != null && d != before && d.isShowing();
                }
            });
            AlertDialog invitation = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog message starts with the inviter's bare address, and split on / drops
            // whatever follows it.
            assertEquals("zhangwei@" + ImServer.DOMAIN, shadowOf(invitation).getMessage().toString().split("/")[0]);
            invitation.getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!invitation.isShowing());
        }
        // only the second (拒绝) reaches the inviter
        assertEquals(me, declines.poll(10, TimeUnit.SECONDS));
        // A second poll with a one second bound shows that no further decline arrived.
        assertEquals(null, declines.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void leavesTheRoomWhenClosed() throws Exception {
        joinOther();
        // the server may hand on the others' presence after the joiner's own
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return otherMuc.getOccupants().contains(ROOM + "/liqiang");
            }
        });
        // Destroying the activity through its controller is the only step between the two waits,
        // so the activity's lifecycle must be what takes its user out of the room.
        controller.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !otherMuc.getOccupants().contains(ROOM + "/liqiang");
            }
        });
    }
}
