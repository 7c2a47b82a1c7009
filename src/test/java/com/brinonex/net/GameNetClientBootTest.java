/*
 * Robolectric tests of GameNetClientBoot with a paused main looper, so scheduled client work runs
 * only when the test advances it. Listener callbacks from client threads feed a blocking queue
 * that the test polls with 10-second timeouts. One test talks to a gateway stub; the other uses a
 * raw socket to check the confirm frame sent on a delayed reconnect.
 */
package com.brinonex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinonex.net.message.respone.PushMsgRespone;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.OnlineEventSourceMgr;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.brinonex.net.service.event.PushMsgEventSourceMgr;
import com.ld.stubs.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameNetClientBootTest {
    /**
     * Written by client threads and polled by the test thread; it holds strings for online state
     * and the push body objects.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final GameNetClientBoot boot = new GameNetClientBoot();
    private GatewayServer server;

    @Before
    public void listen() {
        // Cleared here, not after a test: the client may still be walking the list on its netty thread.
        OnlineEventSourceMgr.getInstance().removeAllListener();
        PushMsgEventSourceMgr.getInstance().removeAllListener();
        OnlineEventSourceMgr.getInstance().addListener(new OnlineEventListener() {
            @Override
            public void onlineEvent(OnlineEvent event) {
                events.add("online");
            }

            @Override
            public void outlineEvent(OnlineEvent event) {
                events.add("offline");
            }
        });
        PushMsgEventSourceMgr.getInstance().addListener(new PushMsgEventListener() {
            @Override
            public void pushmsgEvent(PushMsgEvent event) {
                // Adds the body object itself, which the first test casts back to read its fields.
                events.add(event.getMsgbody());
            }
        });
    }

    @After
    public void tearDown() {
        boot.stop();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void confirmsReceivesPushAndIsKicked() throws Exception {
        server = new GatewayServer();
        // Held by the gateway until the confirm reply, then written with it: it must be read with the new key.
        server.push("title", "content", "http://127.0.0.1/a.png");
        boot.init(server.issue());
        // Order matters here: online must arrive before the first push.
        assertEquals("online", events.poll(10, TimeUnit.SECONDS));
        PushMsgRespone.PushMsgBody body = (PushMsgRespone.PushMsgBody) events.poll(10, TimeUnit.SECONDS);
        assertEquals("title", body.getTitle());
        assertEquals("content", body.getContent());
        assertEquals("http://127.0.0.1/a.png", body.getImgurl());
        server.push("live", "now", "http://127.0.0.1/b.png");
        assertEquals("live", ((PushMsgRespone.PushMsgBody) events.poll(10, TimeUnit.SECONDS)).getTitle());
        // A kick from the gateway must show up as the offline event.
        server.kick();
        assertEquals("offline", events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void refusedConnectIsRetriedAfter30sAndSendsConfirm() throws Exception {
        NetGatewayInfo info = new NetGatewayInfo();
        info.ip = "127.0.0.1";
        info.token = "tok-1";
        // Binding port 0 and then closing the socket finds a free port that will refuse the first
        // connect.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(info.ip))) {
            info.port = probe.getLocalPort();
        }
        boot.init(info);
        // Waits up to 200 x 20 ms = 4 s of real time for the client to queue its retry on the main
        // looper.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(20);
        }
        try (ServerSocket gateway = new ServerSocket(info.port, 1, InetAddress.getByName(info.ip))) {
            // accept gives up after 10 s instead of hanging if the retry never connects.
            gateway.setSoTimeout(10000);
            // Advancing the paused looper by 30 seconds fires the scheduled retry without any real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            try (Socket s = gateway.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                // Header layout: total size (which counts itself), an int, the message id, then 17
                // more bytes, so 4 + 4 + 4 + 17 = 29 header bytes.
                int size = in.readInt();
                in.readInt();
                // Message id 1 is the confirm request.
                assertEquals(1, in.readInt());
                in.readFully(new byte[17]);
                // Example: a size of 60 leaves a 31-byte body after the 29-byte header.
                byte[] body = new byte[size - 29];
                in.readFully(body);
                // The confirm body is plain JSON that carries the token from the gateway info.
                assertTrue(new String(body, StandardCharsets.UTF_8).contains("\"token\":\"tok-1\""));
            }
        }
    }
}
