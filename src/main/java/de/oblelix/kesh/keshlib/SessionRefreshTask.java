package de.oblelix.kesh.keshlib;

import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;

/**
 * A delayed task to refresh the session with the KESH server. Gets scheduled
 * after a response was received.
 * 
 */
final class SessionRefreshTask implements Runnable {

    private final OnResponseReceivedCallback<ResponseBody> responseCallback;
    final AbstractKeshServiceManager manager;

    SessionRefreshTask(AbstractKeshServiceManager manager) {
        this.manager = manager;
        this.responseCallback = new SessionRefreshCallback(this);
    }

    @Override
    public final void run() {
        // The future is cleared first, so the manager sees no pending refresh once this task has
        // started.
        this.manager.sessionRefreshFuture = null;
        // Refresh runs only when enabled and a session token exists.
        if (this.manager.sessionRefreshEnabled && ClientInfo
                .getSessionToken() != null) {
            this.manager.onSessionRefresh(responseCallback);
        }
    }

}
