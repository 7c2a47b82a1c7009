/*
 * Connects the client to a game gateway over TCP with Netty and keeps it connected. init copies
 * the gateway address, token and key into a new config, registers this object on it so handlers
 * can call doConnect, then builds the bootstrap and connects. Inbound bytes are split into frames
 * by length, decoded into header and body, turned into a typed message, and dispatched, while
 * outbound requests pass through EncodeHandler. A successful connect sends a confirm request
 * carrying the token, and a failed one is retried on the Android handler up to five times, 30
 * seconds apart.
 */
package com.brinonex.net;

import android.os.Handler;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.DispatchGameMessageHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.GameMessageService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class GameNetClientBoot  {
	private GameClientConfig gameClientConfig;


	private Bootstrap bootstrap;
	private Channel channel;
	private GameMessageService gameMessageService;
	private DispatchGameMessageService dispatchGameMessageService;
	private EventLoopGroup eventGroup;
	private int connectCount;
	private Handler mHandler;

	public void init(NetGatewayInfo gatewayInfo){
		// The no-argument Handler binds to the calling thread's Looper, so init must run on a
		// thread that has one, and connect retries are posted back to that thread.
		mHandler=new Handler();
		gameClientConfig=new GameClientConfig();
		gameClientConfig.setDefaultGameGatewayHost(gatewayInfo.ip);
		gameClientConfig.setDefaultGameGatewayPort(gatewayInfo.port);
		gameClientConfig.setGatewayToken(gatewayInfo.token);
		gameClientConfig.setRsaPrivateKey(gatewayInfo.rsaPrivateKey);

		gameMessageService=GameMessageService.getInstance();
		dispatchGameMessageService=DispatchGameMessageService.getInstance();
		gameClientConfig.setBoot(this);

		startClient();
		
	}


	private void startClient(){
		eventGroup = new NioEventLoopGroup();
		bootstrap = new Bootstrap();
		bootstrap.channel(NioSocketChannel.class)
				.group(eventGroup);
		/*设置TCP参数*/
		bootstrap.option(ChannelOption.TCP_NODELAY, true);
		bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
		bootstrap.option(ChannelOption.SO_TIMEOUT, 20);
		bootstrap.handler(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel socketChannel) throws Exception {
				// The length prefix counts itself: with adjustment -4 a prefix of 30 yields a
				// 30-byte frame, and since no bytes are stripped DecodeHandler still reads the
				// prefix as the message size. Frames over 4 MiB are rejected.
				socketChannel.pipeline().addLast("EncodeHandler", new EncodeHandler(gameClientConfig))
						.addLast(new LengthFieldBasedFrameDecoder(4*1024*1024, 0, 4, -4, 0))
						.addLast("DecodeHandler", new DecodeHandler())
						.addLast("responseHandler", new ResponseHandler(gameMessageService))
						.addLast(new DispatchGameMessageHandler(dispatchGameMessageService,gameClientConfig));
			}
		});
		doConnect();
	}
	private ChannelFutureListener channelFutureListener=new ChannelFutureListener() {
		@Override
		public void operationComplete(ChannelFuture channelFuture) throws Exception {
			if(channelFuture.isSuccess()){
				System.out.print("连接成功");
				ConfirmMesgRequest request=new ConfirmMesgRequest();
				request.getBodyObj().setToken(gameClientConfig.getGatewayToken());
				channel.writeAndFlush(request);
			}else{
				/*重连机制*/
				if(connectCount<5){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							connectCount++;	doConnect();
						}
					},30000);
				}else{
					connectCount=0;
				}
			}
		}
	};

	public void doConnect() {
		try {
			ChannelFuture future = bootstrap.connect(new InetSocketAddress(gameClientConfig.getDefaultGameGatewayHost(), gameClientConfig.getDefaultGameGatewayPort()));
			// The channel field is set before the listener is added, so the confirm request is
			// written on this attempt's channel even if the future has already completed.
			channel = future.channel();
			future.addListener(channelFutureListener);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	public void stop() {
		// stop() before init would skip here; channel is non-null once eventGroup is, since
		// startClient always connects.
		if (null != eventGroup  && !eventGroup.isShutdown()) {
			channel.close();
			eventGroup.shutdownGracefully(5, 30, TimeUnit.SECONDS);
		}
	}

}
