/*
 * Forwards the body of each push message to the registered push listeners as a PushMsgEvent. A
 * response with a null body is ignored, and any exception from building or dispatching the event
 * is printed and swallowed.
 */
package com.brinonex.net.service.processer;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.respone.PushMsgRespone;
import com.brinonex.net.service.MessageHandler;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventSourceMgr;
import com.brinonex.net.service.impl.GameClientChannelContext;

public class PushMsgProcesser {
	@MessageHandler(messageClass = PushMsgRespone.class)
	public void process(PushMsgRespone respone, GameClientChannelContext channelContext,GameClientConfig gameClientConfig) {  
		try {
			if (respone.getBodyObj() != null) {
				PushMsgEvent event = new PushMsgEvent(PushMsgEventSourceMgr.getInstance(), respone.getBodyObj());
				PushMsgEventSourceMgr.getInstance().notifyListenerEvent(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
