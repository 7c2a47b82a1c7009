package com.brinonex.net.service;

/**
 * 信道上下文
 * 
 */
public interface ChannelContext {

}
