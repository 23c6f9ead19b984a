package de.oblelix.kesh.keshlib;

/**
 * A periodic task that regularly checks if an active network connection is
 * available. Furthermore the open state of the socket and the state of the
 * connection manager is checked.
 */
final class NetworkStatusTask implements Runnable {

    private AbstractKeshServiceManager manager;

    NetworkStatusTask(AbstractKeshServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Mapping: network up with an open socket gives ESTABLISHED; up and connected gives
        // CONNECTING; up otherwise gives DISCONNECTED; network down gives NO_NETWORK.
        // setConnectionState() may still reject the candidate.
        int stateCandidate = AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED;
        boolean networkConnected = manager.configuration
                .isNetworkConnected();
        // connectionManager must be non-null; startConnection() sets it before the first run, 2 s
        // after scheduling.
        if (networkConnected && manager.connectionManager.isSocketOpen()) {
            stateCandidate = AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED;
        } else if (networkConnected && manager.connectionManager.isConnected()) {
            stateCandidate = AbstractKeshServiceManager.CONNECTION_STATE_CONNECTING;
        } else if (networkConnected) {
            stateCandidate = AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED;
        } else {
            stateCandidate = AbstractKeshServiceManager.CONNECTION_STATE_NO_NETWORK;
        }
        manager.setConnectionState(stateCandidate);
        return;
    }

}
