package de.oblelix.kesh.keshlib.communication.polling;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
    HttpURLConnection connection;

    private final PollingThread thread;

    private volatile boolean active = true;

    /**
     * True while the thread waits for a poll's answer.
     */
    private boolean polling = false;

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
        this.polling = polling;
    }

    /**
     * Sends a message: while a poll is open, at once on a connection of its own beside the poll;
     * otherwise the thread sends it in its next round.
     */
    synchronized void send(final String message) {
        if (!polling) {
            messages.add(message);
            return;
        }
        try {
            HttpURLConnection post = SslContexts.open(new URL(url.toString() + "?t=" + System.currentTimeMillis()));
            post.setDoOutput(true);
            OutputStream out = post.getOutputStream();
            out.write(message.getBytes("UTF-8"));
            out.close();
            InputStream in = post.getInputStream();
            while (in.read(new byte[1024]) > 0) {
            }
            in.close();
        } catch (IOException e) {
            active = false;
            listener.onError(e);
        }
    }

    /**
     * Ends the session once the waiting messages are sent and the open poll has returned.
     */
    void close() {
        active = false;
    }
}
