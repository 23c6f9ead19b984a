package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This class has to be implemented by the application to create protocol
 *  specific headers from Server response JSONObjects.
 * It is used in the KeshLib to get protocol specific information about the
 *  response body and the representation of protocol and backend error codes.
 */
public abstract class ResponseParser {

	public ResponseParser() {
	}
	public abstract ResponseHeader parseHeader(final JSONObject json);
}
