package com.brinonex.net.handler.codec;

import com.brinonex.common.utils.AesUtil;
import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GameMessage;
import com.brinonex.net.message.GameMessageHeader;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes the same header DecodeHandler reads: size (incl. itself), seq id, message id, send time,
 * version, compress flag 0, error code 0, then the body, AES-encrypted once the key is set except
 * for message id 1.
 */
public class EncodeHandler extends MessageToByteEncoder<GameMessage> {
	/**
	 * 4 + 4 + 4 + 8 + 4 + 1 + 4 = 29 bytes, which are the seven header fields that encode writes
	 * before the body.
	 */
	private static final int HEADER_SIZE = 29;
	private GameClientConfig gameClientConfig;
	private String aesScreteKey;
	private int seqId;

	public EncodeHandler(GameClientConfig gameClientConfig) {
		this.gameClientConfig = gameClientConfig;
	}

	public void setAesScreteKey(String aesScreteKey) {
		this.aesScreteKey = aesScreteKey;
	}

	@Override
	protected void encode(ChannelHandlerContext ctx, GameMessage msg, ByteBuf out) throws Exception {
		GameMessageHeader header = msg.getHeader();
		byte[] body = msg.body();
		if (body == null) {
			body = new byte[0];
		}
		// Empty bodies are never encrypted. Message id 1 always goes out in plain bytes, even
		// after the key is set.
		if (body.length > 0 && aesScreteKey != null && header.getMessageId() != 1) {
			body = AesUtil.encode(aesScreteKey, body);
		}
		// The size counts the body after encryption. For example, a 16-byte ciphertext gives 29 +
		// 16 = 45.
		out.writeInt(HEADER_SIZE + body.length);
		// Pre-increment, so the first message on this handler gets seq id 1. Each handler instance
		// has its own counter.
		out.writeInt(++seqId);
		out.writeInt(header.getMessageId());
		out.writeLong(System.currentTimeMillis());
		out.writeInt(header.getVersion());
		out.writeByte(0);
		out.writeInt(0);
		out.writeBytes(body);
	}
}
