package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This interface should be implemented by an object that needs to communicate 
 *  with a backend through Requests and Responses.
 */
public interface ConnectionListener {
	
	public void onRequestFinished(String eventName, JSONObject payload);
	public void onConnectionStateChanged(boolean connected);
	public void onConnectionError();
	
}
