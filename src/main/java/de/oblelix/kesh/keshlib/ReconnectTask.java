/*
 * Runs one connection attempt through startConnection unless the manager's state is already
 * CONNECTION_STATE_ESTABLISHED.
 */
package de.oblelix.kesh.keshlib;

/**
 * Task to reconnect to the KESH server.
 * 
 */
final class ReconnectTask implements Runnable {

	private AbstractKeshServiceManager manager;

	ReconnectTask(AbstractKeshServiceManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		AbstractKeshServiceManager.logger.finer("ReconnectTask fired");
        // Any other state, CONNECTING included, starts a new attempt each time the task fires.
        if (manager.connectionState != AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED) {
			manager.startConnection();
		}
	}

}
