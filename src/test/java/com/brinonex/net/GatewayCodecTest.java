/*
 * Tests the Netty codec pipeline in EmbeddedChannel without sockets. Frames encoded by
 * EncodeHandler are fed back through length framing, DecodeHandler and ResponseHandler, and
 * hand-built frames check compression, error codes and malformed input.
 */
package com.brinonex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brinonex.common.utils.AesUtil;
import com.brinonex.common.utils.CompressUtil;
import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.HeartbeatHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.brinonex.net.message.respone.PushMsgRespone;
import com.brinonex.net.service.GameMessageService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GatewayCodecTest {
    /**
     * One key is shared by encoding and decoding in these tests.
     */
    private static final String KEY = "0123456789abcdef";
    private static final byte[] PUSH = "{\"title\":\"t\",\"content\":\"c\",\"imgurl\":\"u\"}".getBytes(StandardCharsets.UTF_8);

    private static EmbeddedChannel inbound(String key) {
        DecodeHandler decode = new DecodeHandler();
        decode.setAesScreteKey(key);
        // Frames can be up to 4 MiB; the 4-byte length at offset 0 counts itself, so the
        // adjustment is -4, and nothing is stripped, so DecodeHandler sees the whole header.
        return new EmbeddedChannel(new LengthFieldBasedFrameDecoder(4 * 1024 * 1024, 0, 4, -4, 0), decode,
                new ResponseHandler(GameMessageService.getInstance()));
    }

    private static ByteBuf frame(int messageId, int compress, int errCode, byte[] body) {
        // Header fields are size, an int, message id, a long, an int, the compress byte and the
        // error code: 4 + 4 + 4 + 8 + 4 + 1 + 4 = 29 bytes, so size counts the header plus the
        // body.
        return Unpooled.buffer().writeInt(29 + body.length).writeInt(0).writeInt(messageId).writeLong(0L)
                .writeInt(0).writeByte(compress).writeInt(errCode).writeBytes(body);
    }

    @Test
    public void encodedFramesDecodeBackWithAesExceptConfirm() {
        EncodeHandler encoder = new EncodeHandler(new GameClientConfig());
        encoder.setAesScreteKey(KEY);
        EmbeddedChannel out = new EmbeddedChannel(encoder);
        // Message id 3 is the push response.
        PushMsgRespone push = (PushMsgRespone) GameMessageService.getInstance().getResponseInstanceByMessageId(3);
        push.read(PUSH);
        ConfirmMesgRequest confirm = new ConfirmMesgRequest();
        confirm.getBodyObj().setToken("tok");
        out.writeOutbound(push, confirm);
        ByteBuf pushFrame = out.readOutbound();
        ByteBuf confirmFrame = out.readOutbound();
        // The push body is encrypted, so its JSON keys can't be read, while the confirm body goes
        // out as plain JSON.
        assertFalse(pushFrame.toString(StandardCharsets.UTF_8).contains("title"));
        assertTrue(confirmFrame.toString(StandardCharsets.UTF_8).contains("{\"token\":\"tok\"}"));

        EmbeddedChannel in = inbound(KEY);
        in.writeInbound(pushFrame);
        PushMsgRespone back = in.readInbound();
        assertEquals(3, back.getHeader().getMessageId());
        assertEquals("t", back.getBodyObj().getTitle());
        assertEquals("u", back.getBodyObj().getImgurl());
    }

    @Test
    public void gzippedHeartbeatReplyIsConsumedAndErrorFrameHasNoBody() throws Exception {
        EmbeddedChannel in = inbound(KEY);
        HeartbeatHandler heartbeat = new HeartbeatHandler();
        in.pipeline().addLast(heartbeat);
        // Marked as confirmed before the reply arrives, so the heartbeat handler consumes the id-2
        // reply and nothing is left inbound.
        heartbeat.setConfirmSuccess(true);
        byte[] reply = CompressUtil.compress("{\"serverTime\":123}".getBytes(StandardCharsets.UTF_8));
        // Compress flag 1 with a body that is compressed first and encrypted second, so decoding
        // must decrypt before it decompresses.
        in.writeInbound(frame(2, 1, 0, AesUtil.encode(KEY, reply)));
        assertNull(in.readInbound());

        // Error code 7 is nonzero: the message arrives, but its body is never parsed.
        in.writeInbound(frame(3, 0, 7, AesUtil.encode(KEY, PUSH)));
        PushMsgRespone push = in.readInbound();
        assertNull(push.getBodyObj());
    }

    @Test
    public void corruptShortAndUnknownFramesFail() {
        // A length of 2 with an adjustment of -4 gives a 2-byte frame, shorter than the 4-byte
        // length field, so the frame decoder rejects it.
        assertThrows(CorruptedFrameException.class,
                () -> inbound(null).writeInbound(Unpooled.buffer().writeInt(2).writeInt(0)));
        // A 12-byte frame passes framing but is shorter than the 29-byte header, so reading the
        // header runs past the end of the buffer.
        assertThrows(IndexOutOfBoundsException.class,
                () -> inbound(null).writeInbound(Unpooled.buffer().writeInt(12).writeInt(0).writeInt(3)));
        // Message id 99 has no registered response type.
        assertThrows(IllegalArgumentException.class, () -> inbound(null).writeInbound(frame(99, 0, 0, new byte[0])));
    }
}
