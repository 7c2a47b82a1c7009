/*
 * Stand-in for the vendor's TCP game gateway that the SDK's gateway client (com.brinonex, netty) talks to.
 * Speaks the client's gateway protocol for real: frames with the 29-byte header, confirm handshake (token it
 * issued -> AES key encrypted with RSA/ECB/PKCS1Padding under the public half of its key pair), heartbeat
 * replies {"serverTime":ms}, and push / kick sent on demand. Bodies after the confirm reply are
 * AES/ECB/PKCS5Padding-encrypted. Pushes made while no client is online are delivered right after the next
 * confirm reply, in the same write. Starts on 127.0.0.1 at a free port (getPort()); stop() ends it.
 */
package com.ld.stubs;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServer {
    public static final String HOST = "127.0.0.1";
    static final int CONFIRM = 1, HEARTBEAT = 2, PUSH = 3, KICK = 4;
    private static final AttributeKey<String> AES_KEY = AttributeKey.valueOf("aesKey");
    private static final Gson GSON = new Gson();

    private final KeyPair keyPair;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<Channel> online = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel server;

    public GatewayServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(4 * 1024 * 1024, 0, 4, -4, 0),
                                new SimpleChannelInboundHandler<ByteBuf>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
                                        onFrame(ctx.channel(), in);
                                    }

                                    @Override
                                    public void channelInactive(ChannelHandlerContext ctx) {
                                        synchronized (GatewayServer.this) {
                                            online.remove(ctx.channel());
                                        }
                                    }
                                });
                    }
                }).bind(HOST, 0).sync().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** The private key (single-line Base64 PKCS#8) the client needs to read the confirm reply. */
    public String getRsaPrivateKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    /** A fresh confirm token, accepted from now on. */
    public String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** What selectGameNetGateway answers as its data: this gateway's address, a new token and the private key. */
    public NetGatewayInfo issue() {
        NetGatewayInfo info = new NetGatewayInfo();
        info.ip = HOST;
        info.port = getPort();
        info.token = issueToken();
        info.rsaPrivateKey = getRsaPrivateKey();
        return info;
    }

    /** Sends a push notice to every confirmed client, or keeps it for the next one if none is online. */
    public synchronized void push(String title, String content, String imgurl) {
        Map<String, String> body = new HashMap<>();
        body.put("title", title);
        body.put("content", content);
        body.put("imgurl", imgurl);
        if (online.isEmpty()) {
            pending.add(body);
        }
        for (Channel ch : online) {
            ch.writeAndFlush(frame(ch, PUSH, 0, body));
        }
    }

    /** Tells every confirmed client it was logged off, then closes its connection. */
    public synchronized void kick() {
        for (Channel ch : online) {
            ch.writeAndFlush(frame(ch, KICK, 0, null)).addListener(ChannelFutureListener.CLOSE);
        }
        online.clear();
    }

    public void stop() {
        server.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
    }

    private void onFrame(Channel ch, ByteBuf in) throws Exception {
        in.skipBytes(8);
        int messageId = in.readInt();
        in.skipBytes(17);
        byte[] body = new byte[in.readableBytes()];
        in.readBytes(body);
        String key = ch.attr(AES_KEY).get();
        if (body.length > 0 && key != null && messageId != CONFIRM) {
            body = aes(Cipher.DECRYPT_MODE, key, body);
        }
        if (messageId == CONFIRM) {
            JsonObject request = body.length == 0 ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String token = request != null && request.has("token") ? request.get("token").getAsString() : null;
            if (token == null || !tokens.contains(token)) {
                ch.writeAndFlush(frame(ch, CONFIRM, 1, null)).addListener(ChannelFutureListener.CLOSE);
                return;
            }
            String aesKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            Map<String, String> reply = new HashMap<>();
            reply.put("secretKey", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8))));
            ch.write(frame(ch, CONFIRM, 0, reply));
            ch.attr(AES_KEY).set(aesKey);
            synchronized (this) {
                online.add(ch);
                for (Object push : pending) {
                    ch.write(frame(ch, PUSH, 0, push));
                }
                pending.clear();
            }
            ch.flush();
        } else if (messageId == HEARTBEAT && key != null) {
            Map<String, Long> reply = new HashMap<>();
            reply.put("serverTime", System.currentTimeMillis());
            ch.writeAndFlush(frame(ch, HEARTBEAT, 0, reply));
        }
    }

    private ByteBuf frame(Channel ch, int messageId, int errCode, Object body) {
        byte[] bytes = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String key = ch.attr(AES_KEY).get();
        try {
            if (bytes.length > 0 && key != null && messageId != CONFIRM) {
                bytes = aes(Cipher.ENCRYPT_MODE, key, bytes);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ByteBuf out = ch.alloc().buffer(29 + bytes.length);
        out.writeInt(29 + bytes.length).writeInt(0).writeInt(messageId).writeLong(System.currentTimeMillis())
                .writeInt(0).writeByte(0).writeInt(errCode).writeBytes(bytes);
        return out;
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
