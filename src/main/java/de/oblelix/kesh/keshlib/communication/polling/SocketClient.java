package de.oblelix.kesh.keshlib.communication.polling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A socket.io 0.9 client that talks to the server over xhr-polling. Packets have the form
 * <code>type:id:endpoint:data</code>; several in one answer are framed as
 * <code>\uFFFD&lt;length&gt;\uFFFD&lt;packet&gt;</code>.
 */
public final class SocketClient implements PollingListener {

    private static final String FRAME_MARK = "\uFFFD";

    private static final String TYPE_DISCONNECT = "0";
    private static final String TYPE_CONNECT = "1";
    private static final String TYPE_HEARTBEAT = "2";
    private static final String TYPE_MESSAGE = "3";
    private static final String TYPE_JSON = "4";
    private static final String TYPE_EVENT = "5";
    private static final String TYPE_ERROR = "7";

    private static final Logger logger = Logger.getLogger(SocketClient.class.getName());

    /**
     * The server's address, without a trailing slash.
     */
    private final String url;

    private PollingSession session = null;

    private SocketListener listener = null;

    /**
     * True from the server's connect packet until the client is closed, disconnected or fails.
     */
    private volatile boolean open = false;

    /**
     * True once the client is closed: a failure after that is no longer reported.
     */
    private volatile boolean closed = false;

    /**
     * @param url the server's address, e.g. "https://localhost:8443"
     * @throws MalformedURLException if the address is no http or https url
     */
    public SocketClient(final String url) throws MalformedURLException {
        new URL(url);
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Sets the SSL context of all connections to https servers.
     */
    public static void setSSLContext(final SSLContext sslContext) {
        SslContexts.setContext(sslContext);
    }

    /**
     * Does the handshake and starts polling. The listener hears the connect packet, what follows
     * it, and a failed handshake as an error.
     */
    public void connect(final SocketListener socketListener) {
        this.listener = socketListener;
        try {
            HttpURLConnection connection = SslContexts.open(new URL(url + "/socket.io/1/?t=" + System.currentTimeMillis()));
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String answer = reader.readLine();
            reader.close();
            // The answer is "sid:heartbeat timeout:close timeout:transports".
            String[] parts = answer == null ? new String[0] : answer.split(":");
            if (parts.length < 4 || !parts[3].contains("xhr-polling")) {
                throw new IOException("Handshake refused: " + answer);
            }
            session = new PollingSession(new URL(url + "/socket.io/1/xhr-polling/" + parts[0]), this);
            session.start();
        } catch (IOException e) {
            listener.onError(new PollingException("Handshake failed.", e));
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Sends the disconnect packet and ends the session.
     */
    public void close() {
        open = false;
        closed = true;
        if (session != null) {
            session.send(TYPE_DISCONNECT + "::");
            session.close();
        }
    }

    /**
     * Queues an event with one argument.
     */
    public void emit(final String eventName, final JSONObject arg) {
        JSONObject event = new JSONObject();
        event.put("name", eventName);
        event.put("args", new JSONArray().put(arg));
        session.send(TYPE_EVENT + ":::" + event.toString());
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onMessage(final String message) {
        if (!message.startsWith(FRAME_MARK)) {
            onPacket(message);
            return;
        }
        int start = 0;
        while (start < message.length()) {
            int lengthEnd = message.indexOf(FRAME_MARK, start + 1);
            int length = Integer.parseInt(message.substring(start + 1, lengthEnd));
            onPacket(message.substring(lengthEnd + 1, lengthEnd + 1 + length));
            start = lengthEnd + 1 + length;
        }
    }

    private void onPacket(final String packet) {
        logger.finest("Packet received: " + packet);
        String[] parts = packet.split(":", 4);
        String data = parts.length > 3 ? parts[3] : "";
        if (TYPE_CONNECT.equals(parts[0])) {
            open = true;
            listener.onConnect();
        } else if (TYPE_HEARTBEAT.equals(parts[0])) {
            session.send(TYPE_HEARTBEAT + "::");
        } else if (TYPE_MESSAGE.equals(parts[0])) {
            listener.onEvent(data, (SocketAck) null);
        } else if (TYPE_JSON.equals(parts[0])) {
            listener.onEvent(new JSONObject(data), (SocketAck) null);
        } else if (TYPE_EVENT.equals(parts[0])) {
            JSONObject event = new JSONObject(data);
            JSONArray args = event.optJSONArray("args");
            Object[] values = new Object[args == null ? 0 : args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.isNull(i) ? null : args.get(i);
            }
            listener.onEvent(event.getString("name"), null, values);
        } else if (TYPE_DISCONNECT.equals(parts[0])) {
            open = false;
            session.close();
            listener.onDisconnect();
        } else if (TYPE_ERROR.equals(parts[0])) {
            open = false;
            session.close();
            listener.onError(new PollingException("Server error: " + data));
        }
    }

    @Override
    public void onError(final IOException e) {
        open = false;
        if (!closed) {
            listener.onError(new PollingException("Polling failed.", e));
        }
    }

    @Override
    public void onClose() {
    }
}
