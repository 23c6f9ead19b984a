package de.oblelix.kesh.keshlib.communication.polling;

/**
 * The acknowledgement of a received message. The client asks the server for none, so it hands
 * on none.
 */
public interface SocketAck {
}
