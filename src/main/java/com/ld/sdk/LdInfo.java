/*
 * Plain holder of the game's init fields; nothing here checks or fills them.
 */
package com.ld.sdk;

/**
 * 初始化参数，由游戏填写
 */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
