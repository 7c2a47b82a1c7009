/*
 * Completes the key exchange. The server's secret key arrives Base64-encoded and RSA-encrypted and
 * is decrypted with the client's Base64 private key from the config. The last 16 characters become
 * the AES key given to both the decoder and the encoder. Only then is a heartbeat handler added
 * and marked confirmed, and listeners are told the client is online (status 1). Any failure along
 * the way is printed and swallowed, so no online event is sent.
 */
package com.brinonex.net.service.processer;

import com.brinonex.common.utils.Base64Utils;
import com.brinonex.common.utils.RSAUtils;
import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.HeartbeatHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.service.MessageHandler;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventSourceMgr;
import com.brinonex.net.service.impl.GameClientChannelContext;

public class ConfirmProcesser {
	@MessageHandler(messageClass = ConfirmMsgResponse.class)
	public void process(ConfirmMsgResponse respone, GameClientChannelContext channelContext,GameClientConfig gameClientConfig) {  
		try {
        	byte[] aesBytes = RSAUtils.decryptByPrivateKey(
        			Base64Utils.decodeFromString(respone.getBodyObj().getSecretKey()), 
        			Base64Utils.decodeFromString(gameClientConfig.getRsaPrivateKey()));
			String aesScreteKey = new String(aesBytes, "utf-8");
			// Keeps the trailing 16 characters; e.g. a 20-character string yields characters 4 to
			// 19, and a shorter string throws into the catch.
			aesScreteKey = aesScreteKey.substring(aesScreteKey.length() - 16);
			channelContext.getChannel().pipeline().get(DecodeHandler.class).setAesScreteKey(aesScreteKey);
			channelContext.getChannel().pipeline().get(EncodeHandler.class).setAesScreteKey(aesScreteKey);
			// Must run before the next line looks the handler up by class; addAfter throws if no
			// handler named responseHandler exists or the name HeartbeatHandler is already taken.
			channelContext.getChannel().pipeline().addAfter("responseHandler", "HeartbeatHandler", new HeartbeatHandler());
			channelContext.getChannel().pipeline().get(HeartbeatHandler.class).setConfirmSuccess(true);
			OnlineEvent event = new OnlineEvent(OnlineEventSourceMgr.getInstance());
			event.setOnlinestatus(1);
			OnlineEventSourceMgr.getInstance().notifyListenerEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
