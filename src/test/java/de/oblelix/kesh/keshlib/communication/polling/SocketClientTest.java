/*
 * Runs the library's SocketClient against an in-process netty-socketio server that speaks
 * socket.io 0.9 over XHR polling only. The server echoes each kesh_request event back as
 * kesh_response and records the raw data and any disconnect in serverSide. The client's listener
 * puts connect and disconnect markers, event payloads and errors into received. The single test
 * connects and checks that heartbeats are answered, using the client's log. It then emits a
 * request while a long poll is open and expects the echo quickly, and finally closes and expects
 * the server to see the disconnect.
 */
package de.oblelix.kesh.keshlib.communication.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.parser.Packet;
import com.corundumstudio.socketio.parser.PacketType;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The transport against a real socket.io 0.9 server (netty-socketio) on loopback.
 */
public class SocketClientTest {

    private SocketIOServer server;
    private int port;
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
    private final BlockingQueue<Object> serverSide = new LinkedBlockingQueue<Object>();

    @Before
    public void startServer() throws Exception {
        // Binding port 0 finds a free port, which is released before the server binds it.
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        // Only XHR polling is offered, so the test runs the client's polling path.
        config.setTransports(Transport.XHRPOLLING);
        config.setWorkerThreads(1);
        // With nothing to send, a poll stays open for up to 20 s; the emit check below depends on
        // this being far longer than its 5 s bound.
        config.setPollingDuration(20);
        // once the client answers the first heartbeat, the server sends one every second
        config.setHeartbeatInterval(1);
        // A client that stops answering is dropped after 2 s, so the client count of 1 after 3.5 s
        // also shows that heartbeats were answered.
        config.setHeartbeatTimeout(2);
        server = new SocketIOServer(config);
        // Sends that first heartbeat as soon as a client connects, so the exchange starts at once.
        server.addConnectListener(client -> client.send(new Packet(PacketType.HEARTBEAT)));
        // The data arrives as a Jackson JsonNode; its text is recorded and the same node is echoed
        // back.
        server.addEventListener("kesh_request", JsonNode.class, (client, data, ack) -> {
            serverSide.add(data.toString());
            client.sendEvent("kesh_response", data);
        });
        server.addDisconnectListener(client -> serverSide.add("disconnected"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void talksSocketIoOverXhrPolling() throws Exception {
        AtomicInteger heartbeats = new AtomicInteger();
        Logger clientLogger = Logger.getLogger(SocketClient.class.getName());
        // FINEST lets the client's packet log lines reach the handler below.
        clientLogger.setLevel(Level.FINEST);
        clientLogger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                // Counts log lines that end in the socket.io 0.9 heartbeat frame "2::".
                if (record.getMessage().endsWith(": 2::")) {
                    heartbeats.incrementAndGet();
                }
            }
            public void flush() { }
            public void close() { }
        });
        SocketClient client = new SocketClient("http://localhost:" + port);
        client.connect(new SocketListener() {
            public void onConnect() { received.add("connect"); }
            public void onDisconnect() { received.add("disconnect"); }
            public void onEvent(String data, SocketAck ack) { }
            public void onEvent(JSONObject data, SocketAck ack) { }
            // Only the first argument of an event is kept; the echo arrives here as a JSONObject.
            public void onEvent(String name, SocketAck ack, Object... args) { received.add(args[0]); }
            public void onError(PollingException e) { received.add(e); }
        });
        assertEquals("connect", received.poll(5, TimeUnit.SECONDS));
        assertTrue(client.isOpen());
        // At one heartbeat per second, 3.5 s leaves room for at least three answered heartbeats.
        Thread.sleep(3500);
        assertTrue("heartbeats answered: " + heartbeats.get(), heartbeats.get() >= 3);
        assertEquals(1, server.getAllClients().size());

        // a poll is open now: the emit must not wait the 20 s until it ends
        long start = System.currentTimeMillis();
        client.emit("kesh_request", new JSONObject().put("request_type", "login_user"));
        // The server must receive the JSON text exactly as it was emitted.
        assertEquals("{\"request_type\":\"login_user\"}", serverSide.poll(5, TimeUnit.SECONDS));
        Object answer = received.poll(5, TimeUnit.SECONDS);
        // Under 5 s shows that the emit went out without waiting for the open 20 s poll to end.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertTrue(answer instanceof JSONObject);
        assertEquals("login_user", ((JSONObject) answer).getString("request_type"));

        client.close();
        assertFalse(client.isOpen());
        assertEquals("disconnected", serverSide.poll(5, TimeUnit.SECONDS));
    }
}
