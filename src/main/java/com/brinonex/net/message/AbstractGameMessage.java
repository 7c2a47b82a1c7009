/*
 * Base for messages: holds a header whose message id comes from the class's GameMessageInfo
 * annotation. body and read wrap the subclass's encode and decode with null and empty checks.
 */
package com.brinonex.net.message;

/**
 * 消息基类: 头部的消息id取自类上的 GameMessageInfo
 */
public abstract class AbstractGameMessage implements GameMessage {

    private GameMessageHeader header = new GameMessageHeader();

    public AbstractGameMessage() {
        GameMessageInfo info = getClass().getAnnotation(GameMessageInfo.class);
        // A class without the annotation keeps message id 0.
        if (info != null) {
            header.setMessageId(info.messageId());
        }
    }

    protected abstract void decode(byte[] body);

    protected abstract byte[] encode();

    protected abstract boolean isBodyMsgNull();

    @Override
    public byte[] body() {
        // Gives null, not an empty array, when there is no body; EncodeHandler writes null as zero
        // body bytes.
        return isBodyMsgNull() ? null : encode();
    }

    @Override
    public void read(byte[] body) {
        // A null or empty body leaves the message as it was built, so decode never gets zero
        // bytes.
        if (body != null && body.length > 0) {
            decode(body);
        }
    }

    @Override
    public GameMessageHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(GameMessageHeader header) {
        // Replacing the header drops the message id taken from the annotation.
        this.header = header;
    }
}
