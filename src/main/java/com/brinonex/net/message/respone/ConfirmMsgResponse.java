/*
 * Response with message id 1. Its Body has only a getter, so Gson fills secretKey by reflection
 * from JSON such as {"secretKey":...}. It stays null until read gets a non-empty body.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 连接确认响应, 携带用 RSA 公钥加密的 AES 密钥 (Base64)
 */
@GameMessageInfo(moduleId = 1, messageId = 1, messageType = EnumMesasageType.RESPONSE)
public class ConfirmMsgResponse extends AbstractJsonGameMessage<ConfirmMsgResponse.Body> {

	@Override
	protected Class<Body> getBodyObjClass() {
		return Body.class;
	}

	public static class Body {
		private String secretKey;

		public String getSecretKey() {
			return secretKey;
		}
	}
}
