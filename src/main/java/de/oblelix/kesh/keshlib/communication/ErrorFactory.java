package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This class defines the methods the application has to implement to
 *  create error data from server JSONObjects the KeshLib received from a Request.
 */
public abstract class ErrorFactory {

	public ErrorFactory() {
	}
	
	public abstract AbstractErrorData parseError(final JSONObject response);
	public abstract AbstractErrorData createError(final String errorCode, final String errorMessage);
}
