/*
 * Receiver of PushMsgEvent objects that carry pushed message bodies.
 */
package com.brinonex.net.service.event;

import java.util.EventListener;

/**
 * 推送消息监听器
 */
public interface PushMsgEventListener extends EventListener {

    void pushmsgEvent(PushMsgEvent event);
}
