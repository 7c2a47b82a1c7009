/*
 * Request with message id 1 that carries the gateway token as JSON {"token":...}. Being a REQUEST,
 * it starts with an empty Body, so the token is set on getBodyObj() before sending. EncodeHandler
 * never encrypts id 1, so this body goes out as plain JSON even after a key is set.
 */
package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 连接确认请求, 携带网关令牌
 */
@GameMessageInfo(moduleId = 1, messageId = 1, messageType = EnumMesasageType.REQUEST)
public class ConfirmMesgRequest extends AbstractJsonGameMessage<ConfirmMesgRequest.Body> {

	@Override
	protected Class<Body> getBodyObjClass() {
		return Body.class;
	}

	public static class Body {
		private String token;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
