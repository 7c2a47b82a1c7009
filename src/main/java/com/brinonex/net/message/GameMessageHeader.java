/*
 * Mutable holder of header fields, all zero until set; AbstractGameMessage sets only messageId.
 * EncodeHandler reads only messageId and version from it. It writes its own size, sequence number
 * and current time instead of messageSize, clientSeqId and serverSendTime.
 */
package com.brinonex.net.message;

/**
 * 消息头: 长度, 序号, 消息id, 发送时间, 版本, 错误码
 */
public class GameMessageHeader {
    /**
     * In EncodeHandler's layout the size counts the 29 header bytes plus the body, e.g. 29 + 32 =
     * 61 for a 32-byte encrypted body.
     */
    private int messageSize;
    private int clientSeqId;
    private int messageId;
    private long serverSendTime;
    private int version;
    private int errorCode;

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getClientSeqId() {
        return clientSeqId;
    }

    public void setClientSeqId(int clientSeqId) {
        this.clientSeqId = clientSeqId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getServerSendTime() {
        return serverSendTime;
    }

    public void setServerSendTime(long serverSendTime) {
        this.serverSendTime = serverSendTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
