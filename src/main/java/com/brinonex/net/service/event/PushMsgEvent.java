/*
 * Event that carries the body of a pushed message to PushMsgEventListener implementations; the
 * source is whatever raised it, and the body can be replaced after construction.
 */
package com.brinonex.net.service.event;

import com.brinonex.net.message.respone.PushMsgRespone;

import java.util.EventObject;

/**
 * 推送消息事件
 */
public class PushMsgEvent extends EventObject {

    private PushMsgRespone.PushMsgBody msgbody;

    public PushMsgEvent(Object source, PushMsgRespone.PushMsgBody msgbody) {
        super(source);
        this.msgbody = msgbody;
    }

    public PushMsgRespone.PushMsgBody getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(PushMsgRespone.PushMsgBody msgbody) {
        this.msgbody = msgbody;
    }
}
