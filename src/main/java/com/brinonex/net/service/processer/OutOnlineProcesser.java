/*
 * On a logout response, stops the client bootstrap held by the config and then tells online
 * listeners the status is 0. If stopping throws, the exception is printed and no offline event is
 * sent.
 */
package com.brinonex.net.service.processer;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.respone.OutOnlineMsgRespone;
import com.brinonex.net.service.MessageHandler;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventSourceMgr;
import com.brinonex.net.service.impl.GameClientChannelContext;

public class OutOnlineProcesser {
	@MessageHandler(messageClass = OutOnlineMsgRespone.class)
	public void process(OutOnlineMsgRespone respone, GameClientChannelContext channelContext,GameClientConfig gameClientConfig) {  
		try {
			gameClientConfig.getBoot().stop();
			OnlineEvent event = new OnlineEvent(OnlineEventSourceMgr.getInstance());
			event.setOnlinestatus(0);
			OnlineEventSourceMgr.getInstance().notifyListenerEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
