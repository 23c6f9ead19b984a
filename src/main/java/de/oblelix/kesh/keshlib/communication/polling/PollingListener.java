package de.oblelix.kesh.keshlib.communication.polling;

import java.io.IOException;

/**
 * Receives what the {@link PollingThread} of a {@link PollingSession} reads.
 */
interface PollingListener {

    void onOpen();

    /**
     * @param message one line of a poll's answer
     */
    void onMessage(String message);

    /**
     * The session's thread failed and has ended.
     */
    void onError(IOException e);

    /**
     * The session has ended.
     */
    void onClose();
}
