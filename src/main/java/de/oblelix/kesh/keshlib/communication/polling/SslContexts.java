package de.oblelix.kesh.keshlib.communication.polling;

import javax.net.ssl.SSLContext;

/**
 * Holds the SSL context that the connections to an https server use.
 */
final class SslContexts {

    private static volatile SSLContext context = null;

    private SslContexts() {
    }

    static SSLContext getContext() {
        return context;
    }

    static void setContext(SSLContext sslContext) {
        context = sslContext;
    }
}
