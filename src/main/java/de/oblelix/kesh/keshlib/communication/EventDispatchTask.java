package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This task is scheduled from the ScheduledThreadPoolExecutor once the SocketManager
 * receives an event from a backend socket or creates an error.
 * It dispatches the event name and its payload over the referenced socketManager
 *  to the referenced ConnectionListener.
 */
final class EventDispatchTask implements Runnable {

	private JSONObject payload;
	private String eventName;
	private SocketManager socketManager;
	
	public EventDispatchTask(final SocketManager manager, final String name, final JSONObject o) {
		socketManager = manager;
		payload = o;
		eventName = name;
	}
	
	@Override
	public final void run() {
		socketManager.listener.onRequestFinished(eventName, payload);
	}

}
