package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This class defines the methods the application has to implement to
 *  create specific response data from server JSONObjects the KeshLib received
 *  from a Request.
 */
public abstract class ResponseFactory {

	public ResponseFactory() {
	}
	
	/**
	 * Creates specific response data of the given type from a server JSONObject.
	 */
	public abstract AbstractResponseData parseResponse(final String type, final JSONObject response);
}
