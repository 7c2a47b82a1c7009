/*
 * Response for module 1, message 10002, carrying the server time as a body of one 8-byte long.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 返回服务器时间的响应消息
 * 
 */
@GameMessageInfo(moduleId = 1, messageId = 10002, messageType = EnumMesasageType.RESPONSE)
public class FirstMsgResponse extends AbstractGameMessage {

	private Long serverTime;

	@Override
	public byte[] encode() {
		ByteBuf buf = Unpooled.buffer(8);
		// Netty writes big-endian, so a time of 1 becomes 00 00 00 00 00 00 00 01, and the 8-byte
		// heap buffer's array is exactly the body.
		buf.writeLong(serverTime);
		return buf.array();
	}

	@Override
	protected void decode(byte[] body) {
		ByteBuf buf = Unpooled.wrappedBuffer(body);
		// Reads the first 8 bytes; a body shorter than 8 bytes throws IndexOutOfBoundsException.
		this.serverTime = buf.readLong();
	}

	@Override
	protected boolean isBodyMsgNull() {
		return serverTime == null;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public void setServerTime(Long serverTime) {
		this.serverTime = serverTime;
	}

}
