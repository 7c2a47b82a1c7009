/*
 * Wraps one Netty channel with the message that arrived on it and the client config, so a message
 * handler can reply, read the request and reach the pipeline through a single object. A send goes
 * out only while the channel is both active and open; otherwise the message is dropped and a debug
 * line is logged.
 */
package com.brinonex.net.service.impl;

import android.util.Log;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GameMessage;
import com.brinonex.net.service.ChannelContext;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

/**
 * GameClientChannelContext 实现类
 */
public class GameClientChannelContext implements ChannelContext {
	
    private Channel channel;
    private GameMessage request;
    private GameClientConfig gameClientConfig;
    
    public GameClientChannelContext(Channel channel, GameMessage request, GameClientConfig gameClientConfig) {
    	this.channel = channel;
    	this.request = request;
    	this.gameClientConfig = gameClientConfig;
    }

    @Override
    public void sendMessage(GameMessage msg) {
        if (channel.isActive() && channel.isOpen()) {
            channel.writeAndFlush(msg);
        } else {
            Log.d("channel","channel 已失效，发消息失败");
        }
    }

    @Override
    public String getRemoteHost() {
        // Assumes the remote address is an InetSocketAddress, as for a TCP socket; another address
        // type fails the cast, and an unconnected channel has no remote address.
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getRequest() {
        // Unchecked cast: the caller picks T, and a wrong choice fails at the caller's assignment,
        // not here.
        return (T) request;
    }

    
    @Override
    public Channel getChannel() {
        return channel;
    }

	@Override
	public String getPlayerId() {
		// Always returns "0", whatever the channel or request.
		return "0";
	}

	@Override
	public GameClientConfig getGameClientConfig() {
		return gameClientConfig;
	}
}
