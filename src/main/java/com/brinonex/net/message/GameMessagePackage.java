/*
 * Pairs a decoded header with its body bytes. The array is stored and returned as the same
 * reference, so holders share it.
 */
package com.brinonex.net.message;

/**
 * 解码后的消息头和消息体
 */
public class GameMessagePackage {
    private GameMessageHeader header;
    private byte[] body;

    public GameMessageHeader getHeader() {
        return header;
    }

    public void setHeader(GameMessageHeader header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
