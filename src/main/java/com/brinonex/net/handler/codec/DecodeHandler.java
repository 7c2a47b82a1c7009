/*
 * Turns one length-framed ByteBuf into a GameMessagePackage: a 29-byte fixed header (size,
 * sequence id, message id, send time, version, compress flag, error code) followed by an optional
 * body that is decrypted and then decompressed. The buffer is released in the finally block even
 * when parsing throws.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.common.utils.AesUtil;
import com.brinonex.common.utils.CompressUtil;
import com.brinonex.net.message.GameMessageHeader;
import com.brinonex.net.message.GameMessagePackage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

public class DecodeHandler extends ChannelInboundHandlerAdapter {
	private String aesScreteKey;
	
	public void setAesScreteKey(String aesScreteKey) {
		this.aesScreteKey = aesScreteKey;
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		ByteBuf in = (ByteBuf) msg;
		try {
			int messageSize = in.readInt();
			int clientSeqId = in.readInt();
			int messageId = in.readInt();
			long serverSendTime = in.readLong();
			int version = in.readInt();
			byte[] body = null;
			byte compress = in.readByte();
			int errCode = in.readInt();
			// A nonzero error code leaves body null and any trailing bytes unread; a 29-byte frame
			// with code 0 also gives a null body, while a 39-byte one gives 10 body bytes.
			if (errCode == 0) {
				if (in.readableBytes() > 0) {
					body = new byte[in.readableBytes()];
					in.readBytes(body);
					// Until a key is set, bodies pass through undecrypted; message id 1 is never
					// decrypted.
					if(aesScreteKey!=null && messageId != 1){
						body = AesUtil.decode(aesScreteKey, body);
					}
					if(compress==1){
						body = CompressUtil.decompress(body);
					}
				}
			}

			GameMessageHeader header = new GameMessageHeader();
			header.setClientSeqId(clientSeqId);
			header.setErrorCode(errCode);
			header.setMessageId(messageId);
			header.setServerSendTime(serverSendTime);
			header.setVersion(version);
			header.setMessageSize(messageSize);

			GameMessagePackage gameMessagePackage = new GameMessagePackage();
			gameMessagePackage.setHeader(header);
			gameMessagePackage.setBody(body);
			ctx.fireChannelRead(gameMessagePackage);
		} finally {
			// ByteBuf.release结束流程，
			ReferenceCountUtil.release(in);
		}
	}
}
