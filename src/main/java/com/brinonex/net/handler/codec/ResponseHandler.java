/*
 * Converts a decoded package into the typed response object the service returns for its message
 * id, copies the header onto it, lets it parse the body bytes, and forwards the typed message.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GameMessage;
import com.brinonex.net.message.GameMessagePackage;
import com.brinonex.net.service.GameMessageService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ResponseHandler extends ChannelInboundHandlerAdapter {
	
	private GameMessageService gameMessageService;
	
	
	public ResponseHandler(GameMessageService gameMessageService) {
		this.gameMessageService = gameMessageService;
	}


	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

		GameMessagePackage gameMessagePackage = (GameMessagePackage)msg;
		
		int messageId = gameMessagePackage.getHeader().getMessageId();
		GameMessage gameMessage = gameMessageService.getResponseInstanceByMessageId(messageId);	
		
		gameMessage.setHeader(gameMessagePackage.getHeader());
		// The body may be null when the frame had no body bytes or carried a nonzero error code.
		gameMessage.read(gameMessagePackage.getBody());
		
		ctx.fireChannelRead(gameMessage);
	}

}
