/*
 * Response with message id 2. serverTime is a Long, so a missing field reads as null rather than
 * 0, and callers must check for null before unboxing.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 心跳响应, 携带服务器时间
 */
@GameMessageInfo(moduleId = 1, messageId = 2, messageType = EnumMesasageType.RESPONSE)
public class HeartbeatMsgResponse extends AbstractJsonGameMessage<HeartbeatMsgResponse.Body> {

	@Override
	protected Class<Body> getBodyObjClass() {
		return Body.class;
	}

	public static class Body {
		private Long serverTime;

		public Long getServerTime() {
			return serverTime;
		}
	}
}
