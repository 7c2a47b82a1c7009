/*
 * Response with message id 3. Gson sets title, content and imgurl by reflection; a field missing
 * from the JSON stays null, and names not declared here are skipped.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageInfo;

/**
 * 推送消息
 */
@GameMessageInfo(moduleId = 1, messageId = 3, messageType = EnumMesasageType.RESPONSE)
public class PushMsgRespone extends AbstractJsonGameMessage<PushMsgRespone.PushMsgBody> {

	@Override
	protected Class<PushMsgBody> getBodyObjClass() {
		return PushMsgBody.class;
	}

	public static class PushMsgBody {
		private String title;
		private String content;
		private String imgurl;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getImgurl() {
			return imgurl;
		}
	}
}
