/*
 * Last inbound stage: routes each decoded message to the dispatch service with a per-message
 * channel context, and on errors schedules a reconnect through the boot object stored in the
 * config.
 */
package com.brinonex.net.handler;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.GameMessage;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.impl.GameClientChannelContext;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class DispatchGameMessageHandler extends ChannelInboundHandlerAdapter {
	private DispatchGameMessageService dispatchGameMessageService;
	private GameClientConfig gameClientConfig;

	public DispatchGameMessageHandler(
			DispatchGameMessageService dispatchGameMessageService, GameClientConfig gameClientConfig) {

		this.dispatchGameMessageService = dispatchGameMessageService;
		this.gameClientConfig = gameClientConfig;
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {

		ctx.channel().close();
		System.out.println("连接断开");

    }
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		GameMessage message = (GameMessage) msg;
		
		// Heartbeat messages are not dispatched but passed on to the next inbound handler.
		if(message.getHeader().getMessageId() == GatewayMessageCode.Heartbeat.getMessageId()){//心跳
			ctx.fireChannelRead(msg);
		}else{
			// A new context is built for every message, binding the channel, the message and the
			// config.
			GameClientChannelContext channelContext = new GameClientChannelContext(ctx.channel(),message, gameClientConfig);
			dispatchGameMessageService.callMethod(message, channelContext, gameClientConfig);
		}
    	
    }

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, Throwable cause) throws Exception {

		System.out.println("服务异常: " + cause + "  ctx "+ctx.handler().toString());

		//重连
		ctx.executor().schedule(new Runnable() {
			@Override
			public void run() {
				if(!ctx.channel().isActive()){
					gameClientConfig.getBoot().doConnect();
				}
			}
		},30, TimeUnit.SECONDS);
	}

}
