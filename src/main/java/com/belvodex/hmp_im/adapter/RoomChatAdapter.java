/*
 * Feeds a ListView with room messages. Each row shows the sender and time, aligns right for the
 * user's own messages and left for others, and turns voice content into a tappable playback label.
 * The backing list is replaced wholesale through refresh(), which moves onto the ListView's thread
 * before it swaps the data and scrolls to the last row.
 */
package com.belvodex.hmp_im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.model.RoomMsg;
import com.belvodex.hmp_im.view.ChatActivityHelper;

import java.util.List;

/**
 * 会议室消息列表
 */
public class RoomChatAdapter extends BaseAdapter {

    private Context context;

    private List<RoomMsg> list;

    private ListView listView;

    public RoomChatAdapter(Context context, List<RoomMsg> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    /**
     * 刷新列表并滚动到最后一条(可在任意线程调用)
     */
    public void refresh(final List<RoomMsg> list) {
        // post() runs the swap on the ListView's thread, so the list field and
        // notifyDataSetChanged stay on the UI thread even when refresh is called from a background
        // thread.
        listView.post(new Runnable() {
            @Override
            public void run() {
                RoomChatAdapter.this.list = list;
                notifyDataSetChanged();
                listView.setSelection(listView.getCount() - 1);
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_room_chat_item, parent, false);
        }
        final RoomMsg msg = list.get(position);
        TextView from = (TextView) convertView.findViewById(R.id.im_msg_from);
        TextView content = (TextView) convertView.findViewById(R.id.im_msg_content);
        from.setText(msg.getFrom() + "  " + msg.getTime());
        ((LinearLayout) convertView).setGravity(msg.getMsgType() == 1 ? Gravity.RIGHT : Gravity.LEFT);
        if (ChatActivityHelper.isVoice(msg.getContent())) {
            content.setText("[语音] 点击播放");
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivityHelper.playVoice(context, msg.getContent());
                }
            });
        } else {
            content.setText(msg.getContent());
            // Recycled rows keep their old listeners. Without this line, a text row reused from a
            // voice row would still play the old clip on tap.
            content.setOnClickListener(null);
        }
        return convertView;
    }
}
