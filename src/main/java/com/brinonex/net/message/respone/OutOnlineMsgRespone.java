/*
 * Response with message id 4 and no body: getBodyObjClass gives null, so read ignores any bytes
 * and body() returns null.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 下线通知, 无消息体
 */
@GameMessageInfo(moduleId = 1, messageId = 4, messageType = EnumMesasageType.RESPONSE)
public class OutOnlineMsgRespone extends AbstractJsonGameMessage<Void> {

	@Override
	protected Class<Void> getBodyObjClass() {
		return null;
	}
}
