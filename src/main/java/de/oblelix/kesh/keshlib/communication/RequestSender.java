package de.oblelix.kesh.keshlib.communication;

import org.json.JSONObject;

/**
 * This Runnable is part of the SocketManager class.
 * It is scheduled by it and if the corresponding SocketManager has an open 
 *  socket, it takes a Request from its internal Queue and 
 *  sends it over the open socket.
 */
final class RequestSender implements Runnable {

	private SocketManager socketManager;
	
	RequestSender(final SocketManager manager) {
		socketManager = manager;
	}
	
	@Override
	public final void run() {
		if (socketManager.isSocketOpen() && socketManager.requestQueue.size() > 0) {
			SocketManager.logger.finest("Polling last element from queue.");
			QueuedRequest qr = null;
			synchronized(socketManager.requestQueue) {
				qr = socketManager.requestQueue.poll();
			}
			if (qr != null) {
				JSONObject request = qr.request.buildBody(qr.requestNumber);
				String eventName = qr.request.getRequestName();
				SocketManager.logger.fine("emitting request " + eventName);              
				SocketManager.logger.finest(request.toString(2));                          
				socketManager.socket.emit(eventName, request);
			}
		}
	}

}
