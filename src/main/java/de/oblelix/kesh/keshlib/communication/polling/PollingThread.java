/*
 * Runs the long-polling loop for one PollingSession on its own thread, using the session's url,
 * connection, message queue, listener and polling flag. While the session is active, each round
 * opens a new connection and either posts the queued messages or blocks on a poll whose lines go
 * to the listener, then sleeps 100 ms. onOpen comes first; onClose follows a normal exit, while an
 * uninterrupted IOException ends the thread through onError instead.
 */
package de.oblelix.kesh.keshlib.communication.polling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class PollingThread extends Thread {

    /**
     * Charset.
     */
    private static final String CHARSET_NAME = "UTF-8";
    
    /**
     * Corresponding {@link PollingSession}.
     */
    private PollingSession session;
    
    /**
     * Creates a new {@link PollingThread} with the specified {@link PollingSession}.
     * 
     * @param session {@link PollingSession} with its polling parameters.
     */
    public PollingThread(final PollingSession session) {
        super("xhr-polling");
        this.session = session;
    }
    
    @Override
    public final void run() {
        // Signal for connection open.
        session.listener.onOpen();

        while (session.isActive()) {
            try {
                // prepare connection
                URL url;
                // The current-time parameter makes each round's URL differ from the last.
                url = new URL(session.url.toString() + "?t=" + System.currentTimeMillis());
                session.connection = (HttpURLConnection) url.openConnection();
                // set ssl context factory
                SSLContext context = SslContexts.getContext();
                // Plain HTTP, or a null context from SslContexts, keeps the default socket
                // factory.
                if (session.connection instanceof HttpsURLConnection && context != null) {
                    ((HttpsURLConnection) session.connection)
                            .setSSLSocketFactory(context.getSocketFactory());
                }

                // A round either sends or polls, never both. A message sent while a poll is
                // blocking goes out beside it (PollingSession.send).
                if (!session.messages.isEmpty()) {
                    // send
                    session.connection.setDoOutput(true);
                    OutputStream openOutputStream = session.connection.getOutputStream();

                    if (session.messages.size()== 1) {
                        // do not handle stanza stuff, since only one message
                        String message = session.messages.poll();
                        openOutputStream.write(message.getBytes(CHARSET_NAME));
                    } else {
                        // handle stanza stuff
                        Iterator<String> it = session.messages.iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            // With two or more messages, each is framed as delimiter, length,
                            // delimiter, text, so "hi" becomes delimiter, 2, delimiter, hi; the
                            // length counts chars, not UTF-8 bytes.
                            openOutputStream.write(("\uFFFD" + next.length() + "\uFFFD" + next)
                                    .getBytes(CHARSET_NAME));
                            // Removal follows the write, so a message whose write throws stays
                            // queued.
                            it.remove();
                        }
                    }

                    openOutputStream.close();
                    
                    // The reply to a send is read to its end and dropped, which lets
                    // HttpURLConnection reuse the connection.
                    InputStream inputStream = session.connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    while ((inputStream.read(buffer)) > 0) {
                    }
                    inputStream.close();
                } else {
                    // poll
                    session.setPolling(true);
                    // This call blocks until the server answers; if it throws, the polling flag
                    // set above stays true.
                    InputStream is = session.connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(is,
                                    CHARSET_NAME));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // signal response
                        if (session.listener != null) {
                            session.listener.onMessage(line);
                        }
                    }
                    session.setPolling(false);
                }
            } catch (IOException e) {
                // interrupted() also clears the interrupt flag; an interrupted failure, or one
                // with no listener, falls through to the next round.
                if (session.listener != null && !interrupted()) {
                    session.listener.onError(e);
                    return;
                }
            }
            // An interrupt during the pause is swallowed; only isActive() ends the loop.
            try {
                // short pause before the next request
                sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // signal close
        session.listener.onClose();
    }
}
