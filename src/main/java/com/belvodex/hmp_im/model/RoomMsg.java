/*
 * One chat-room message as the list adapter shows it: the sender, text or voice content, a
 * preformatted time string and a direction flag.
 */
package com.belvodex.hmp_im.model;

/**
 * 会议室消息
 */
public class RoomMsg {

    private String from;// 发送者
    private String content;// 内容
    private String time;// 时间
    /**
     * RoomChatAdapter right-aligns only the value 1, so any other value is shown as received.
     */
    private int msgType;// 0:收到的消息 1:自己发出的消息

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
