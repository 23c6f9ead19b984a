/*
 * Tests the service manager's set-up, connection states, certificate handling, reconnection,
 * request failures and logging. Most tests start the base class's server, initialize, connect, and
 * read the order of connection states from the states queue filled by the base class's listener.
 * Two tests instead start a bare netty-socketio server on xhr-polling, which either stays silent
 * or answers carelessly. The tests that stop and restart the server depend on timing: the
 * reconnect task runs every 50 seconds, so they wait up to 55 or 60 seconds.
 */
package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.request.LoginRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.util.StringUtils;
import de.oblelix.kesh.standin.KeshStandInServer;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Jobs 1 to 7 and 9: set-up, connection, logging.
 */
public class ConnectionJobsTest extends StandInTestBase {

    /**
     * Before initialization getInstance and a null configuration must both throw
     * NullPointerException, and a second initializeManager must throw
     * UnsupportedOperationException. ClientInfo must be filled from the device.
     */
    @Test
    public void initializeFillsClientInfoAndGuardsTheInstance() {
        // This has to come before initialize(), because afterwards getInstance returns the
        // instance.
        try {
            KeshServiceManager.getInstance();
            fail("an instance before initializeManager");
        } catch (NullPointerException expected) {
        }
        try {
            KeshServiceManager.initializeManager(null);
            fail("a null configuration");
        } catch (NullPointerException expected) {
        }
        initialize();
        // Checks identity, not equality: the static accessor must hand out this very object.
        assertTrue(manager == AbstractKeshServiceManager.getInstance());
        String id = ClientInfo.getDeviceId();
        // six hashed or fixed segments of six upper case hex digits
        assertTrue(id, id.matches("[0-9A-F]{6}(-[0-9A-F]{6}){5}"));
        // For example, release "9" and SDK 28 give "android9sdk28". The first six hex digits of
        // that string's SHA-1 hash must open the device id.
        String osVersion = "android" + android.os.Build.VERSION.RELEASE + "sdk" + android.os.Build.VERSION.SDK_INT;
        assertEquals(StringUtils.hash(osVersion).substring(0, 6), id.substring(0, 6));
        assertEquals(osVersion, ClientInfo.getOsVersion());
        assertEquals("android", ClientInfo.getPlatform());
        assertEquals("1.0", ClientInfo.getAppVersion());
        assertEquals("kesh-test", ClientInfo.getAppType());
        assertEquals(Locale.getDefault().getLanguage(), ClientInfo.getLanguage());
        assertEquals("robolectric", ClientInfo.getDeviceModel());
        // Runs after initialize(), so the manager is already set and any second configuration must
        // be refused.
        try {
            KeshServiceManager.initializeManager(new KeshServiceManagerConfiguration(RuntimeEnvironment.getApplication(), "2", "x"));
            fail("a second initializeManager");
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * The states must arrive in order, CONNECTING and then ESTABLISHED, each within 10 seconds. On
     * a timeout poll returns null, and the int cast then throws NullPointerException, which fails
     * the test.
     */
    @Test
    public void connectsAndLogsIn() throws Exception {
        startServer(false, false);
        initialize();
        manager.setAutoReconnectEnabled(true);
        manager.connectToServer("http://localhost:" + port, null);
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_CONNECTING, (int) states.poll(10, TimeUnit.SECONDS));
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED, (int) states.poll(10, TimeUnit.SECONDS));
        LoginResponseBody body = login(ANNA_PHONE, ANNA_PASSWORD);
        assertEquals(ANNA, body.getAccountNumber());
        assertEquals(body.getSessionToken(), ClientInfo.getSessionToken());
        // connectionManager is read directly because this test shares the manager's package.
        assertTrue(manager.connectionManager.isConnected());
    }

    private static X509Certificate certificate() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new FileInputStream(KeshStandInServer.CERTIFICATE));
    }

    /**
     * The client's PKCS12 key store is opened with the same password that the server's stores use.
     */
    private static KeyStore clientKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(KeshStandInServer.CLIENT_KEY_STORE), KeshStandInServer.STORE_PASSWORD.toCharArray());
        return keyStore;
    }

    /**
     * Passing the server's own certificate lets the https connection trust the server, after which
     * a login must work.
     */
    @Test
    public void trustsTheReferenceCertificateOverHttps() throws Exception {
        startServer(true, false);
        initialize();
        manager.connectToServer("https://localhost:" + port, certificate());
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        assertEquals(BEN, login(BEN, BEN_PASSWORD).getAccountNumber());
    }

    /**
     * The certificate given is the client's own, taken from its key store under alias "client", so
     * the server's certificate is not trusted. The state must reach ERROR and never ESTABLISHED.
     */
    @Test
    public void refusesAServerWithAnotherCertificate() throws Exception {
        startServer(true, false);
        initialize();
        X509Certificate other = (X509Certificate) clientKeyStore().getCertificate("client");
        manager.connectToServer("https://localhost:" + port, other);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ERROR);
        assertFalse(states.contains(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED));
    }

    @Test
    public void presentsTheClientKeyWhenTheServerAsks() throws Exception {
        // The second flag makes the server ask for a client key, so connecting with the
        // certificate alone must fail.
        startServer(true, true);
        initialize();
        // without the client's key the server refuses the handshake
        manager.connectToServer("https://localhost:" + port, certificate());
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_CONNECTING, (int) states.poll(10, TimeUnit.SECONDS));
        // The failed handshake may take up to 30 seconds to be reported as ERROR.
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_ERROR, (int) states.poll(30, TimeUnit.SECONDS));
        // Disconnects first, so the retry with the key store starts from a disconnected manager.
        manager.disconnect();
        manager.connectToServer("https://localhost:" + port, certificate(), clientKeyStore(), KeshStandInServer.STORE_PASSWORD);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        assertEquals(ANNA, login(ANNA, ANNA_PASSWORD).getAccountNumber());
    }

    /**
     * With automatic reconnect off, a stopped server leaves the manager in ERROR until reconnect
     * is called. Disconnect, reconnect and a fresh connectToServer must each reach their state.
     * After cleanup the manager must no longer be initialized, and a later connectToServer must
     * report no state to the listeners.
     */
    @Test
    public void disconnectsReconnectsAndCleansUp() throws Exception {
        connected();
        manager.setAutoReconnectEnabled(false);
        server.stop();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ERROR);
        startServer(false, false);
        manager.reconnect();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        login(ANNA, ANNA_PASSWORD);

        manager.disconnect();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED);
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED, manager.getConnectionState());
        manager.reconnect();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        manager.disconnect();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED);
        manager.connectToServer("http://localhost:" + port, null);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);

        manager.cleanup();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_DISCONNECTED);
        assertFalse(AbstractKeshServiceManager.isInitialized());
        manager.connectToServer("http://localhost:" + port, null);
        // Waits three seconds so that any state a listener could still hear has time to arrive
        // before the queue is checked.
        Thread.sleep(3000);
        assertTrue("a listener heard a state after cleanup", states.isEmpty());
        manager.disconnect();
    }

    /**
     * First, the periodic task must restore the connection within 60 seconds after the server
     * restarts. Once automatic reconnect is switched off, no connection may come back within 55
     * seconds, which is more than one 50-second interval.
     */
    @Test
    public void reconnectsAutomaticallyUntilSwitchedOff() throws Exception {
        connected();
        server.stop();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ERROR);
        startServer(false, false);
        // the reconnect task runs every 50 s
        long end = System.currentTimeMillis() + 60000;
        // Polls the state every 200 milliseconds instead of waiting for a state event, and stops
        // at ESTABLISHED or at the deadline.
        while (manager.getConnectionState() != AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED
                && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED, manager.getConnectionState());

        manager.setAutoReconnectEnabled(false);
        server.stop();
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ERROR);
        startServer(false, false);
        Thread.sleep(55000);
        assertFalse(manager.getConnectionState() == AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
    }

    @Test
    public void reportsNoNetwork() throws Exception {
        connected();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow reports no active network. The manager must answer this with the
        // NO_NETWORK state.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_NO_NETWORK);
    }

    /**
     * Nothing listens on a fresh free port, so connecting ends in ERROR. A request must then be
     * refused at once with code "2" and a message saying that there is no connection.
     */
    @Test
    public void refusesARequestWithoutConnection() throws Exception {
        initialize();
        manager.setAutoReconnectEnabled(false);
        manager.connectToServer("http://localhost:" + freePort(), null);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ERROR);
        Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        AbstractErrorData error = balance.error();
        assertEquals("2", error.getErrorCode());
        assertEquals("Zur Zeit keine Verbindung zum Server.", error.getMessage());
    }

    /**
     * Connects to a socket.io server that does what the listener says, instead of the stand-in.
     */
    private SocketIOServer connectedToRawServer(DataListener<JsonNode> onRequest) throws Exception {
        // Builds the bare netty-socketio server on a free port, with its handler for
        // "kesh_request" events, then initializes and connects the manager and waits until the
        // connection is established.
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(freePort());
        // Offers only xhr-polling. SocketClient's handshake refuses any server whose transports
        // lack it.
        config.setTransports(Transport.XHRPOLLING);
        config.setWorkerThreads(1);
        SocketIOServer raw = new SocketIOServer(config);
        raw.addEventListener("kesh_request", JsonNode.class, onRequest);
        raw.start();
        initialize();
        manager.connectToServer("http://localhost:" + config.getPort(), null);
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        return raw;
    }

    /**
     * The silent server never answers. The request must fail after at least 24 seconds, one second
     * of slack on 25, with no error code and a timeout message.
     */
    @Test
    public void reportsATimeoutAfter25Seconds() throws Exception {
        SocketIOServer silent = connectedToRawServer((client, data, ack) -> { });
        try {
            long start = System.currentTimeMillis();
            Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
            manager.sendAccountBalanceRequest(balance);
            AbstractErrorData error = balance.error();
            assertTrue(System.currentTimeMillis() - start >= 24000);
            assertNull(error.getErrorCode());
            assertEquals("Zeit\u00fcberschreitung.", error.getMessage());
        } finally {
            // Cleanup and the server's stop are in finally, so a failed assertion does not leave
            // the manager or the port in use for later tests.
            manager.cleanup();
            silent.stop();
        }
    }

    @Test
    public void reportsASuccessWithAnUnreadableBodyAsInvalidData() throws Exception {
        // answers every request with success and a body that lacks the session token
        SocketIOServer careless = connectedToRawServer((client, data, ack) -> client.sendEvent("kesh_response",
                new ObjectMapper().readTree("{\"interface_version\":\"2.0\",\"request_type\":\"login_user\",\"request_id\":\""
                        + data.get("request_id").asText() + "\",\"return_codes\":[{\"return_code\":{\"code\":\"00\",\"message\":\"OK\"}}],\"body\":{}}")));
        try {
            Outcome<LoginResponseBody> login = new Outcome<LoginResponseBody>();
            // The answer copies request_id from the request and carries return code "00" with an
            // empty body. The success still has to become an error with no code and an
            // invalid-data message.
            manager.sendLoginRequest(ANNA_PASSWORD, ANNA, login);
            AbstractErrorData error = login.error();
            assertNull(error.getErrorCode());
            assertEquals("Ung\u00fcltige Daten.", error.getMessage());
        } finally {
            manager.cleanup();
            careless.stop();
        }
    }

    /**
     * The log level and handlers set through the manager must decide what the library's loggers
     * write. At FINE, building a login body writes its message to the handler; at INFO nothing
     * arrives; after the handler is removed nothing arrives even at FINE; after it is added again
     * exactly one record arrives.
     */
    @Test
    public void logLevelAndHandlersGovernTheLibrarysLoggers() {
        final List<String> written = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                written.add(record.getMessage());
            }
            public void flush() { }
            public void close() { }
        };
        AbstractKeshServiceManager.setLogHandlers(new Handler[] { handler });
        AbstractKeshServiceManager.setLogLevel(Level.FINE);
        new LoginRequest("a", "b").buildBody(1);
        assertTrue(written.contains("Creating request params for type login_user"));

        AbstractKeshServiceManager.setLogLevel(Level.INFO);
        written.clear();
        new LoginRequest("a", "b").buildBody(2);
        assertTrue(written.isEmpty());

        AbstractKeshServiceManager.setLogLevel(Level.FINE);
        AbstractKeshServiceManager.removeLogHandler(handler);
        new LoginRequest("a", "b").buildBody(3);
        assertTrue(written.isEmpty());

        AbstractKeshServiceManager.addLogHandler(handler);
        new LoginRequest("a", "b").buildBody(4);
        // Exactly one record means buildBody writes a single message at levels down to FINE.
        assertEquals(1, written.size());
        // Removes the handler and restores INFO, so later tests neither write to this list nor run
        // at FINE.
        AbstractKeshServiceManager.removeLogHandler(handler);
        AbstractKeshServiceManager.setLogLevel(Level.INFO);
    }
}
