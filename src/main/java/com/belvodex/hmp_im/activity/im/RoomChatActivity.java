/*
 * Shows one multi-user chat room: onCreate takes the shared MultiUserChat from
 * XmppConnectionManager, registers this activity as its invitation, rejection, participant-status
 * and message listener, then builds the input views and the message list. Incoming room packets
 * reach processPacket, become RoomMsg entries in mDataArrays, and the RoomChatAdapter that shares
 * that list is refreshed. Outgoing text from the ChatActivityHelper callbacks all goes through
 * sendMessage, which adds a local entry only once the room has accepted the send. Toasts and
 * dialogs raised from listener callbacks are posted with runOnUiThread, and onDestroy leaves the
 * room and removes the connection-level invitation listener.
 */
package com.belvodex.hmp_im.activity.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.activity.IMBaseActivity;
import com.belvodex.hmp_im.adapter.RoomChatAdapter;
import com.belvodex.hmp_im.common.IMApplication;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.model.RoomMsg;
import com.belvodex.hmp_im.util.DateUtil;
import com.belvodex.hmp_im.util.StringUtil;
import com.belvodex.hmp_im.view.ChatActivityHelper;
import com.belvodex.hmp_im.view.SelectRoomPopupWindow;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;

/**
 * Acts as its own listener for invitations, rejections, participant changes and room messages;
 * every registration is made in onCreate.
 */
public class RoomChatActivity extends IMBaseActivity implements InvitationRejectionListener,InvitationListener, ParticipantStatusListener, PacketListener,View.OnClickListener {

    private String TAG = RoomChatActivity.class.getSimpleName();

	/**
	 * Plain handler passed to ChatActivityHelper; it is separate from the refresh handler below.
	 */
	private  Handler mHandler = new Handler();

	private RoomChatAdapter roomChatAdapter = null;

    private ListView roomListView;

	/**
	 * The only what code that the refresh handler reacts to.
	 */
	public static final int MESSAGE_TAG = 1;

	/**
	 * Backing list of the adapter, passed by reference in init; processPacket trims it to the
	 * latest 30 entries after each incoming add.
	 */
	private List<RoomMsg> mDataArrays = new ArrayList<RoomMsg>();

	private ImageView titleBack;

	private TextView room_name;

	/**
	 * Overwritten for every roster entry in the invite dialog, so it ends up holding the
	 * availability of the last friend checked.
	 */
	boolean both = false;



	List<String> membersName;

	Presence presence;
	IMApplication app;

	/**
	 * Set in onCreate from the manager; every listener registration and send goes through it.
	 */
	MultiUserChat muc; // 多用户会议

	/**
	 * Latest received room packet, written by both message listeners registered in onCreate.
	 */
	private org.jivesoftware.smack.packet.Message message=null;
	private ChatActivityHelper chatActivityHelper = null;

	/**
	 * Created when the activity is constructed on the main thread, so refreshes queued here from
	 * listener threads run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message m) {
			if(m.what==MESSAGE_TAG){
				roomChatAdapter.refresh(mDataArrays);

			}
		}

	};


	/**
	 * 会议室聊天室邀请方法1:每个邀请个人加入
	 */
	private View.OnClickListener inviteClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Builds a names array parallel to the roster list, so the dialog position picks the
			// matching friend; an entry with a null user leaves a null name at that index.
			List<RosterEntry> friends= XmppConnectionManager.getInstance().getAllEntrys(XmppConnectionManager.getInstance().getConnection().getRoster());

			final String[] names=new String[friends.size()];
			for(int i=0;i<friends.size();i++){
				RosterEntry entry=friends.get(i);
				//好友状态
				presence = XmppConnectionManager.getInstance().getConnection().getRoster().getPresence(entry.getUser());
				both = presence.isAvailable();

                if(entry.getUser() != null){
                    names[i] = StringUtil.getSimpleUserNameByJid(entry.getUser());
                }


			}
			AlertDialog.Builder builder = new AlertDialog.Builder(RoomChatActivity.this);
			builder.setTitle("选择好友");

			// The invite is sent to the simple user name taken from the JID, not to the full JID.
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int pos) {
					dialog.cancel();
					try {
						muc.invite(names[pos], "加入我的会议室吧");
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					}
				}
			});
			builder.create().show();
		}
	};

    /**
     * Called when an invitee refuses; the toast is posted to the UI thread because the callback
     * may run off it.
     */
    public void invitationDeclined(final String invitee, final String reason) {
		LogHelper.i(TAG, "被邀请者:" + invitee + " , 原因:" + reason);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(RoomChatActivity.this, "被邀请者:"+invitee+" , 原因:"
						+reason, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Receives invitations from the connection-wide listener; conn and password are not read. "加入"
	 * only closes the dialog, "拒绝" sends a decline with a fixed reason.
	 */
	public void invitationReceived(Connection conn, final String room, final String inviter, final String reason, final String password, org.jivesoftware.smack.packet.Message msg) {
		LogHelper.i(TAG, "room:" + room + " , inviter:" + inviter + " , reason" + reason
						+ " , msg:" + msg.toXML());
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择好友");
		builder.setMessage(inviter + " 邀请我加入 " + room);
		builder.setPositiveButton("加入", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				try {
					// The decline uses the manager's connection, so a null conn from the other
					// overload is harmless here.
					MultiUserChat.decline(XmppConnectionManager.getInstance().getConnection(), room, inviter,"I'm too busy");
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
	}

	/**
	 * roomChatAdapter is created in init during onCreate, so it exists by the time onResume runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		roomChatAdapter.notifyDataSetChanged();

	}

	/**
	 * Every participant-status callback below uses this to toast from whichever thread calls it.
	 */
	private void showToast(final String msg){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(RoomChatActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * The status callbacks log and toast the event name with the participant appended directly,
	 * with no separator.
	 */
	@Override
	public void adminGranted(String participant) {
		LogHelper.i(TAG, "adminGranted" + participant);
		showToast("adminGranted" + participant);
	}

	@Override
	public void adminRevoked(String participant) {
		LogHelper.i(TAG, "adminRevoked" + participant);
		showToast("adminRevoked" + participant);
	}

	@Override
	public void banned(String participant, String actor, String reason) {
		LogHelper.i(TAG, "banned" + participant + "," + actor + "," + reason);
		showToast("banned" + participant + "," + actor + "," + reason);
	}

	@Override
	public void joined(String participant) {
		LogHelper.i(TAG, "joined" + participant);
		showToast("joined" + participant);
	}

	@Override
	public void kicked(String participant, String actor, String reason) {
		LogHelper.i(TAG, "kicked" + participant + " , " + actor + " , " + reason);
		showToast("kicked" + participant + " , " + actor + " , " + reason);
	}

	@Override
	public void left(String participant) {
		LogHelper.i(TAG, "left" + participant);
		showToast("left" + participant);
	}

	@Override
	public void membershipGranted(String participant) {
		LogHelper.i(TAG, "membershipGranted" + participant);
		showToast("membershipGranted" + participant);
	}

	@Override
	public void membershipRevoked(String participant) {
		LogHelper.i(TAG, "membershipRevoked" + participant);
		showToast("membershipRevoked" + participant);
	}

	@Override
	public void moderatorGranted(String participant) {
		LogHelper.i(TAG, "moderatorGranted" + participant);
		showToast("moderatorGranted" + participant);
	}

	@Override
	public void moderatorRevoked(String participant) {
		LogHelper.i(TAG, "moderatorRevoked" + participant);
		showToast("moderatorRevoked" + participant);
	}

	/**
	 * Only the participant is reported; the new nickname argument is not shown.
	 */
	@Override
	public void nicknameChanged(String participant, String nickname) {
		LogHelper.i(TAG, "nicknameChanged" + participant);
		showToast("nicknameChanged" + participant);
	}

	@Override
	public void ownershipGranted(String participant) {
		LogHelper.i(TAG, "ownershipGranted" + participant);
		showToast("ownershipGranted" + participant);
	}

	@Override
	public void ownershipRevoked(String participant) {
		LogHelper.i(TAG, "ownershipRevoked" + participant);
		showToast("ownershipRevoked" + participant);
	}

	@Override
	public void voiceGranted(String participant) {
		LogHelper.i(TAG, "voiceGranted" + participant);
		showToast("voiceGranted" + participant);
	}
	@Override
	public void voiceRevoked(String participant) {
		LogHelper.i(TAG, "voiceRevoked" + participant);
		showToast("voiceRevoked" + participant);
	}


	/**
	 * Room message listener: turns each packet into a RoomMsg for other senders and asks for list
	 * refreshes.
	 */
	@Override
	public void processPacket(Packet packet) {
		LogHelper.i(TAG, packet.toXML()+"");
		// Assumes the room's message listener delivers only Message packets.
		message = (org.jivesoftware.smack.packet.Message) packet;
		handler.sendEmptyMessage(MESSAGE_TAG);
		String from = StringUtils.parseResource(message.getFrom());
		String time = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");

		//判断是否是当前用户的消息
		final RoomMsg rm = new RoomMsg();
		rm.setContent(message.getBody());
		rm.setTime(time);
		String user = StringUtils.parseName(XmppConnectionManager.getInstance().getConnection().getUser());

		// The room echoes our own messages back; when the nickname equals our user name the echo
		// is skipped, because sendMessage already added it. Example: "alice" vs "alice@host/res" →
		// "alice" means skip.
		if(!from.equals(user)){

			rm.setMsgType(0);
			rm.setFrom(from);
			// 列表数据只在UI线程修改
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDataArrays.add(rm);
					if(mDataArrays.size()>30)// 只保留最近30条
						mDataArrays.remove(0);
				}
			});
		}
		// This runs before the posted add may have happened; the handler message below is queued
		// after the runnable on the main looper, so that refresh sees the new entry.
		roomChatAdapter.refresh(mDataArrays);
		Message ms2=new Message();
		ms2.what=MESSAGE_TAG;
		handler.sendMessage(ms2);
	}

    /**
     * Order matters: the helper must exist before initView, muc before room_name is set, and init
     * creates the adapter that the later refreshes use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_room_chat);
		chatActivityHelper = new ChatActivityHelper(this, mHandler);
		room_name = (TextView) findViewById(R.id.to_chat_name);


        muc = XmppConnectionManager.getInstance().getMuc();
		
		// 拒绝会议室邀请的监听
		muc.addInvitationRejectionListener(this);
		// 查看者会议室的邀请监听
        MultiUserChat.addInvitationListener(XmppConnectionManager.getInstance().getConnection(), this);
		// 参与者状态监听
		muc.addParticipantStatusListener(this);
		muc.addMessageListener(this);
		// Second listener only records the latest packet into message.
		muc.addMessageListener(new PacketListener() {
			
			@Override
			public void processPacket(Packet packet) {
				message = (org.jivesoftware.smack.packet.Message) packet;
			}
		});
		
		app = IMApplication.getInstance();
        // The title shows the room JID as given by getRoom.
        room_name.setText(muc.getRoom());
		
        initView();
		init();
	}



	/**
	 * Voice input hands its text to sendMessage wrapped in a new Message, the same path as the
	 * other send callbacks.
	 */
	private void initView() {
        chatActivityHelper.initBottomView();
        chatActivityHelper.initVoiceView(new ChatActivityHelper.ISendMessageEx() {
            @Override
            public void sendMessageEx(String content) {
                try{
                    org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
                    message.setBody(content);
                    sendMessage(message);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
	}

    /**
     * The list header carries the invite button that opens the friend picker.
     */
    private void init(){
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        listHead = inflater.inflate(R.layout.im_chat_list_header, null);
        listHeadButton = (Button) listHead.findViewById(R.id.btn_chat_history);
        listHeadButton.setText("邀请好友进入聊天室");
        listHeadButton.setOnClickListener(inviteClick);

        roomListView = (ListView) findViewById(R.id.chat_list);
        roomListView.setCacheColorHint(Color.TRANSPARENT);
        // The header is added before setAdapter, which older ListView versions require.
        roomListView.addHeaderView(listHead);

        // The adapter shares mDataArrays, so refresh calls show changes made to that list.
        roomChatAdapter = new RoomChatAdapter(this, mDataArrays, roomListView);
        roomListView.setAdapter(roomChatAdapter);
    }


	/**
	 * Leaves the room through the manager. The invitation listener was registered on the
	 * connection rather than on muc, so it is removed explicitly.
	 */
	@Override
	protected void onDestroy() {
		//退出聊天室
	    XmppConnectionManager.getInstance().leaveRoom();
		//将邀请监听从connection去除
		MultiUserChat.removeInvitationListener(XmppConnectionManager.getInstance().getConnection(), this);
		super.onDestroy();
	}


    private View listHead;

    private Button listHeadButton;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chat_menu, menu);
        return true;
    }


	/**
	 * Results from pickers started by the helper come back here, and any text they produce is sent
	 * through sendMessage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        chatActivityHelper.onActivityResult(requestCode,resultCode,data,new ChatActivityHelper.ISendMessageEx() {
            @Override
            public void sendMessageEx(String content) {
                try{
                    org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
                    message.setBody(content);
                    sendMessage(message);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
	}
    SelectRoomPopupWindow menuWindow;
	/**
	 * Opens the room popup anchored top-right of the user_info view, offset by y pixels
	 * vertically.
	 */
	public void showSelectRoomWindow(Activity context, int y)
	{

		//实例化SelectRoomPopupWindow
		menuWindow = new SelectRoomPopupWindow(this, itemsOnClick);
        //显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.user_info),
				Gravity.RIGHT|Gravity.TOP, 0, y); //设置layout在PopupWindow中显示的位置
	}





	/**
	 * Adapts the XMPPConnection overload by passing a null Connection to the other overload, which
	 * never reads it.
	 */
	@Override
	public void invitationReceived(XMPPConnection conn, String room, String inviter, String reason, String password, org.jivesoftware.smack.packet.Message msg) {
		invitationReceived((Connection) null, room, inviter, reason, password, msg);
	}
	//为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		// menuWindow is set by showSelectRoomWindow before the popup can be clicked, so it is
		// non-null here.
		public void onClick(View v) {
			menuWindow.dismiss();

		}

	};


	/**
	 * Bottom-bar clicks go to the helper, which calls back with text to send.
	 */
	@Override
	public void onClick(View v) {
        chatActivityHelper.onClick(v,new ChatActivityHelper.ISendMessageEx() {
            @Override
            public void sendMessageEx(String content) {
                try{
                    org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
                    message.setBody(content);
                    sendMessage(message);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

	}



	/**
	 * Only the body is sent through muc; any other fields of the passed Message are ignored.
	 * msgType 1 marks own messages, and processPacket uses 0 for others.
	 */
	@Override
	public void sendMessage(org.jivesoftware.smack.packet.Message message){
	    String time = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
		RoomMsg rm = new RoomMsg();
		rm.setContent(message.getBody());
		rm.setTime(time);

		rm.setFrom("我");
		rm.setMsgType(1);
		// A room that is not joined cannot deliver the message, so the send fails early and
		// nothing is added to the list.
		if (!muc.isJoined()) {// 未加入会议室, 消息送不到
			showToast("发送失败");
			return;
		}
		try {
			muc.sendMessage(message.getBody());
			// 发出后才显示
			mDataArrays.add(rm);
			roomChatAdapter.refresh(mDataArrays);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			showToast("发送失败");
		} catch (XMPPException e) {
			e.printStackTrace();
			showToast("发送失败");
		}
	}

}
