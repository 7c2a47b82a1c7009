/*
 * Names gateway-level message ids; Heartbeat is 2, the same id HeartbeatMsgResponse declares.
 */
package com.brinonex.net.message;

/**
 * 网关层消息id
 */
public enum GatewayMessageCode {
    Heartbeat(2);

    private final int messageId;

    GatewayMessageCode(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
