/*
 * Connection view handed to message handlers: it sends messages and exposes the Netty channel,
 * remote host, player id, client config and request.
 */
package com.brinonex.net.service;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GameMessage;

import io.netty.channel.Channel;

/**
 * 信道上下文
 * 
 */
public interface ChannelContext {

    void sendMessage(GameMessage msg);

    String getRemoteHost();

    <T> T getRequest();

    Channel getChannel();

    String getPlayerId();

    GameClientConfig getGameClientConfig();

}
