/*
 * Keeps the connection alive by sending an empty-body request every 60 seconds from the moment the
 * handler is added, stopping once the channel is found inactive at a tick. After
 * setConfirmSuccess(true), incoming heartbeat messages are consumed here; before that, and for
 * every other message, input is passed on.
 */
package com.brinonex.net.handler;

import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.GameMessage;
import com.brinonex.net.message.request.EmptyBodyRequest;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

	// 约每分钟发送一个心跳
	private static final int HEARTBEAT_INTERVAL = 60;

	// 上次发送心跳的本机时间 单位为ms
	private long lasttime;

	private boolean confirmSuccess;

	public void setConfirmSuccess(boolean confirmSuccess) {
		this.confirmSuccess = confirmSuccess;
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		// The cast to GameMessage runs only once confirmSuccess is true, because the &&
		// short-circuits.
		if (confirmSuccess && ((GameMessage) msg).getHeader().getMessageId() == GatewayMessageCode.Heartbeat.getMessageId()) {
			
			HeartbeatMsgResponse heartBeatMsg = (HeartbeatMsgResponse) msg;

			Long serverTime = heartBeatMsg.getBodyObj().getServerTime();
			
		} else {
			ctx.fireChannelRead(msg);
		}
	}

	@Override
	public void handlerAdded(final ChannelHandlerContext ctx) throws Exception {
		heartBeat(ctx, new EmptyBodyRequest());
	}

	public void heartBeat(final ChannelHandlerContext ctx, final EmptyBodyRequest heartBeatMsg) {
		ctx.executor().schedule(new Runnable() {
			@Override
			public void run() {
				if (ctx.channel().isActive()) {
					
					ctx.writeAndFlush(heartBeatMsg);
					//持续发送，直到连接断开
					heartBeat(ctx, heartBeatMsg);
					lasttime = System.currentTimeMillis();

				}
			}
		}, HEARTBEAT_INTERVAL, TimeUnit.SECONDS);
	}

}
