package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This is an abstract class for any response a specific request can receive
 *  from the backend.
 * It defines a common data format which can be transformed to the request 
 *  specific subtype via the parse method.
 */
public abstract class AbstractResponseData {

	protected abstract void parse(JSONObject o);
	
}
