package de.oblelix.kesh.keshlib.communication;

/**
 * The DisconnectTask is scheduled from the KeshLib and just sets the referenced socketManager to 
 *  disconnect.
 */
final class DisconnectTask implements Runnable {

	private SocketManager socketManager;
	
	DisconnectTask(final SocketManager manager) {
		socketManager = manager;
	}
	
	@Override
	public final void run() {
		SocketManager.logger.finer("DisconnectTask fired.");
		socketManager.disconnect();
		socketManager.executor.shutdown();
		socketManager.executor = null;
	}

}
