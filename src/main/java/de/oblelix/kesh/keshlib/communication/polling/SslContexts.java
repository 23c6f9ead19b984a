package de.oblelix.kesh.keshlib.communication.polling;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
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

    /**
     * @return a connection to the address that uses the context over https
     */
    static HttpURLConnection open(URL address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        if (connection instanceof HttpsURLConnection && context != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
        }
        return connection;
    }
}
