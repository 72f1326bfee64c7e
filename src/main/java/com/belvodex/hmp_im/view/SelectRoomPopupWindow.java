package com.belvodex.hmp_im.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.manager.XmppConnectionManager;

/**
 * 选择会议室的弹出窗口: 列出当前会议室,点击交给调用者
 */
public class SelectRoomPopupWindow extends PopupWindow {

    public SelectRoomPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.im_select_room_popup, null);
        Button room = (Button) view.findViewById(R.id.btn_select_room);
        // The label is the room getMuc() reports when the popup is built. It is read once, so a
        // later room change shows only in a new popup.
        room.setText(XmppConnectionManager.getInstance().getMuc().getRoom());
        room.setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A focusable popup needs a background drawable to close on an outside touch or Back on
        // older Android versions. Transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
