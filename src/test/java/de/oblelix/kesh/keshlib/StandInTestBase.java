package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.AbstractResponseData;
import de.oblelix.kesh.keshlib.communication.OnNotificationReceivedListener;
import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;
import de.oblelix.kesh.keshlib.communication.polling.PollingException;
import de.oblelix.kesh.keshlib.communication.polling.SocketAck;
import de.oblelix.kesh.keshlib.communication.polling.SocketClient;
import de.oblelix.kesh.keshlib.communication.polling.SocketListener;
import de.oblelix.kesh.keshlib.communication.request.KeshRequest;
import de.oblelix.kesh.keshlib.communication.request.LoginRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;
import de.oblelix.kesh.standin.KeshStandInServer;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Runs the library as an app does, under Robolectric, against the KESH stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    static final String ANNA = "4711000001";
    static final String ANNA_PHONE = "+491701234501";
    static final String ANNA_PASSWORD = "123456";
    static final String BEN = "4711000002";
    static final String BEN_PASSWORD = "654321";
    static final String CAFE = "4711000900";
    static final String CAFE_PASSWORD = "kasse900";

    KeshStandInServer server;
    /**
     * Stays 0 until the first startServer picks a free port; later calls keep that port, so a
     * restarted server has the same address.
     */
    int port;
    KeshServiceManager manager;
    /**
     * Library callbacks fill these queues on their own threads, and test threads take from them in
     * arrival order.
     */
    final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Object> notifications = new LinkedBlockingQueue<Object>();

    /**
     * Each callback only enqueues the body, so awaitNotification can pick out one kind by its
     * class.
     */
    final OnNotificationReceivedListener notificationListener = new OnNotificationReceivedListener() {
        public void onAccountBalanceNotificationReceived(AccountBalanceNotificationBody body) {
            notifications.add(body);
        }
        public void onPaymentInfoNotificationReceived(PaymentInfoNotificationBody body) {
            notifications.add(body);
        }
        public void onAuthorizationRequiredNotificationReceived(AuthorizationRequiredNotificationBody body) {
            notifications.add(body);
        }
        public void onUserUpgradedNotificationReceived(UserUpgradedNotificationBody body) {
            notifications.add(body);
        }
    };

    /** Collects the one outcome of a request. */
    static final class Outcome<T extends AbstractResponseData> implements OnResponseReceivedCallback<T> {
        /**
         * Released by whichever callback comes first; a second callback would overwrite data or
         * error after waiters were already released.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback thread and read by the test thread after await.
         */
        private volatile T data;
        private volatile AbstractErrorData error;

        public void onRequestFinishedSuccessful(T data) {
            this.data = data;
            done.countDown();
        }

        public void onRequestFinishedWithError(AbstractErrorData error) {
            this.error = error;
            done.countDown();
        }

        /**
         * Blocks for up to 30 s, then fails on a timeout or on a refusal, naming the error's code
         * and message; otherwise it returns what the success callback passed.
         */
        T success() throws InterruptedException {
            assertTrue("no answer", done.await(30, TimeUnit.SECONDS));
            if (error != null) {
                fail("refused: " + error.getErrorCode() + " " + error.getMessage());
            }
            return data;
        }

        /**
         * The reverse of success(): it requires a refusal and fails when the request succeeded.
         */
        AbstractErrorData error() throws InterruptedException {
            assertTrue("no answer", done.await(30, TimeUnit.SECONDS));
            assertNotNull("not refused", error);
            return error;
        }
    }

    /**
     * Binding port 0 lets the system choose a free port, which is read and then released for the
     * server to bind.
     */
    static int freePort() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        int free = probe.getLocalPort();
        probe.close();
        return free;
    }

    void startServer(boolean tls, boolean clientAuth) throws Exception {
        if (port == 0) {
            port = freePort();
        }
        server = new KeshStandInServer("localhost", port, tls, clientAuth);
        server.start();
    }

    /**
     * Initializes the manager from the application Context as an app does; the app's manifest
     * grants the phone state permission.
     */
    KeshServiceManager initialize() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application grants READ_PHONE_STATE, as an installed app holding that
        // permission would have it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        KeshServiceManager.initializeManager(new KeshServiceManagerConfiguration(app, "1.0", "kesh-test"));
        // initializeManager sets up a singleton that getInstance returns; tearDown cleans it up so
        // the next test can initialize anew.
        manager = KeshServiceManager.getInstance();
        // Listeners are registered before connectToServer, so no early state change or
        // notification is lost.
        manager.registerConnectionStateChangedListener(state -> states.add(state));
        manager.registerNotificationListener(notificationListener);
        return manager;
    }

    /** Starts the stand-in on http and connects a new manager to it. */
    KeshServiceManager connected() throws Exception {
        startServer(false, false);
        initialize();
        manager.connectToServer("http://localhost:" + port, null);
        // Earlier states such as connecting ones are skipped by awaitState until ESTABLISHED
        // arrives.
        awaitState(AbstractKeshServiceManager.CONNECTION_STATE_ESTABLISHED);
        return manager;
    }

    LoginResponseBody login(String loginId, String password) throws Exception {
        Outcome<LoginResponseBody> login = new Outcome<LoginResponseBody>();
        // The library takes the password first and the login id second.
        manager.sendLoginRequest(password, loginId, login);
        return login.success();
    }

    /** @return the balance of the logged-in user */
    double balance() throws Exception {
        Outcome<AccountBalanceResponseBody> outcome = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(outcome);
        return outcome.success().getBalance().getValue();
    }

    /**
     * Takes states until the expected one, discarding the ones before it. Each poll waits only for
     * the time left, so the whole wait stays within 30 s. A null from poll means the deadline
     * passed and fails the test.
     */
    void awaitState(int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        Integer state;
        do {
            state = states.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertNotNull("state " + expected + " not reached", state);
        } while (state != expected);
    }

    /** @return the next notification of the given kind */
    <T> T awaitNotification(Class<T> kind) throws InterruptedException {
        // Notifications of other kinds are taken and dropped, so later calls will not see them;
        // the match is on the exact class, not on subclasses.
        long end = System.currentTimeMillis() + 30000;
        Object next;
        do {
            next = notifications.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertNotNull("no " + kind.getSimpleName(), next);
        } while (next.getClass() != kind);
        return kind.cast(next);
    }

    /**
     * Another device: a socket.io client of the library that logs in and sends requests on its
     * own, so that the app's manager can hear what the server tells its user.
     */
    static final class Peer implements SocketListener {
        private final SocketClient client;
        private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        /**
         * send uses and then increments this, so the requests of one peer get distinct ids.
         */
        private int nextId = 1000;
        String token;

        Peer(int port, String loginId, String password) throws Exception {
            client = new SocketClient("http://localhost:" + port);
            client.connect(this);
            // Waits up to 10 s for the "connect" marker that onConnect puts, then logs in and
            // keeps the session token from the response body.
            assertEquals("connect", received.poll(10, TimeUnit.SECONDS));
            token = send(new LoginRequest(loginId, password)).getJSONObject("body").getString("session_token");
        }

        JSONObject send(KeshRequest request) throws Exception {
            // Emits an event named by the request type, then takes the next non-notification event
            // as its answer. Answers are matched by order and not by request id, so only one
            // request may be outstanding at a time.
            client.emit(request.getRequestName(), request.buildBody(nextId++));
            JSONObject response = (JSONObject) received.poll(10, TimeUnit.SECONDS);
            // Only the first return code is checked against "00", the success code.
            assertEquals("00", response.getJSONArray("return_codes").getJSONObject(0)
                    .getJSONObject("return_code").getString("code"));
            return response;
        }

        void close() {
            client.close();
        }

        public void onConnect() {
            received.add("connect");
        }
        public void onDisconnect() { }
        public void onEvent(String data, SocketAck ack) { }
        public void onEvent(JSONObject data, SocketAck ack) { }
        /**
         * Notification events are dropped, so the queue holds only the connect marker and answers
         * to send().
         */
        public void onEvent(String name, SocketAck ack, Object... args) {
            if (!name.contains("notification")) {
                received.add(args[0]);
            }
        }
        public void onError(PollingException e) { }
    }

    @After
    public void tearDown() {
        // The manager is a singleton; without cleanup the next test would find it already
        // initialized.
        if (AbstractKeshServiceManager.isInitialized()) {
            AbstractKeshServiceManager.getInstance().cleanup();
        }
        // The session token is static in ClientInfo and would otherwise carry over into the next
        // test.
        ClientInfo.setSessionToken(null);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Money values are compared with a tolerance of a tenth of a cent.
     */
    static void assertAmount(double expected, double actual) {
        assertEquals(expected, actual, 0.001);
    }
}
