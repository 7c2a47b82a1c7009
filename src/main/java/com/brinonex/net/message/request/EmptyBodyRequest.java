/*
 * Request for module 1, message 2, with a Void body type; getBodyObjClass gives no class because
 * there is no body object.
 */
package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 消息体为空
 * 
 */
@GameMessageInfo(moduleId = 1, messageId = 2, messageType = EnumMesasageType.REQUEST)
public class EmptyBodyRequest extends AbstractJsonGameMessage<Void> {

	@Override
	protected Class<Void> getBodyObjClass() {
		return null;
	}

}
