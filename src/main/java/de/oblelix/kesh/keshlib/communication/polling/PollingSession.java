package de.oblelix.kesh.keshlib.communication.polling;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One xhr-polling session: the messages waiting to be sent and the {@link PollingThread} that
 * sends them and polls for the server's messages.
 */
final class PollingSession {

    /**
     * The session's address, without the query.
     */
    final URL url;

    final PollingListener listener;

    /**
     * Messages waiting to be sent.
     */
    final Queue<String> messages = new ConcurrentLinkedQueue<String>();

    /**
     * The connection of the thread's current round.
     */
    volatile HttpURLConnection connection;

    private final PollingThread thread;

    private volatile boolean active = true;

    /**
     * The connection of the open poll, or null.
     */
    private HttpURLConnection poll = null;

    PollingSession(final URL url, final PollingListener listener) {
        this.url = url;
        this.listener = listener;
        this.thread = new PollingThread(this);
    }

    void start() {
        thread.start();
    }

    /**
     * @return true until the session is closed and its last messages are sent
     */
    boolean isActive() {
        return active || !messages.isEmpty();
    }

    /**
     * Marks the start or the end of a poll. A poll is not started while messages wait: the thread
     * is interrupted and the failure tells it to go on and send them.
     */
    synchronized void setPolling(final boolean polling) throws IOException {
        if (polling && !messages.isEmpty()) {
            Thread.currentThread().interrupt();
            throw new IOException("Messages are waiting, no poll is started.");
        }
        poll = polling ? connection : null;
    }

    /**
     * Queues a message; an open poll is cut short, so that the thread sends it at once.
     */
    synchronized void send(final String message) {
        messages.add(message);
        cutPoll();
    }

    /**
     * Ends the session once the waiting messages are sent.
     */
    synchronized void close() {
        active = false;
        cutPoll();
    }

    /**
     * Closes the open poll's connection; the interrupt tells the thread that its failure is no
     * error.
     */
    private void cutPoll() {
        if (poll != null && poll == connection) {
            thread.interrupt();
            poll.disconnect();
            poll = null;
        }
    }
}
