package com.brinonex.net.message;

/**
 * Messages are routed by their concrete class, so each implementation needs its own class carrying
 * a GameMessageInfo annotation.
 */
public interface GameMessage {

    /**
     * 消息体
     * 
     * @return
     */
    public byte[] body();

    /**
     * 读取消息体
     * 
     * @param body
     */
    void read(byte[] body);

    /**
     * 消息头
     * 
     * @return
     */
    public GameMessageHeader getHeader();

    /**
     * 设置消息头
     * 
     * @param header
     */
    public void setHeader(GameMessageHeader header);

}
