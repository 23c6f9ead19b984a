package de.oblelix.kesh.keshlib.communication.polling;

import org.json.JSONObject;

/**
 * Receives what a {@link SocketClient} reads from the server.
 */
public interface SocketListener {

    /**
     * The server accepted the connection.
     */
    void onConnect();

    /**
     * The server ended the connection.
     */
    void onDisconnect();

    /**
     * A plain message arrived.
     */
    void onEvent(String data, SocketAck ack);

    /**
     * A JSON message arrived.
     */
    void onEvent(JSONObject data, SocketAck ack);

    /**
     * An event arrived; object arguments are {@link JSONObject}s.
     */
    void onEvent(String eventName, SocketAck ack, Object... args);

    /**
     * The connection failed; the client is closed.
     */
    void onError(PollingException socketIOException);
}
