/*
 * Request for module 1, message 10001, whose body is a single string sent as its raw bytes with no
 * length or terminator.
 */
package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

@GameMessageInfo(moduleId = 1, messageId = 10001, messageType = EnumMesasageType.REQUEST)
public class FirstMsgRequest extends AbstractGameMessage {

	private String value;

	@Override
	protected void decode(byte[] body) {
		// Uses the platform default charset, as encode does, so both ends must share the same
		// charset.
		this.value = new String(body);
	}

	@Override
	protected byte[] encode() {
		return this.value.getBytes();
	}

	@Override
	protected boolean isBodyMsgNull() {
		return this.value == null;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
