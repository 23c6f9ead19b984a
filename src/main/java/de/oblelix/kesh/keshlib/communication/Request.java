package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This class has to be implemented by the using application and represents 
 *  a pure interface definition for a backend request.
 * This class does just provide a method to build the request body dynamically. 
 *  However, this library has no deeper understanding/inspection of the request
 *  content as the concrete logic for its generation is implemented in its concrete
 *  implementation by the using application.
 */
public abstract class Request {
	
	/**
	 * Builds a request body from a client provided request number.
	 * The request number is the only data from outside of the Request
	 *  implementing class that has to be passed for its execution.
	 * 
	 * @param requestNumber the request number
	 * @return must be a JSONObject
	 */
	public abstract JSONObject buildBody(final int requestNumber);
	
	/**
	 * @return the event name the request is emitted under
	 */
	public abstract String getRequestName();
}
