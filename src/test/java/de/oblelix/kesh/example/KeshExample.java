/*
 * Runs the library end to end under Robolectric. It initializes the service manager with the test
 * application, waits until the connection is established, logs in, asks the balance and sends
 * money, printing each answer. The nested Answer callback turns each asynchronous request into a
 * blocking call, so every step waits for its answer before the next request is sent. The server
 * address comes from the system property kesh.server and falls back to localhost on port 8089.
 */
package de.oblelix.kesh.example;

import android.Manifest;
import android.app.Application;

import de.oblelix.kesh.keshlib.KeshServiceManager;
import de.oblelix.kesh.keshlib.KeshServiceManagerConfiguration;
import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.AbstractResponseData;
import de.oblelix.kesh.keshlib.communication.OnNotificationReceivedListener;
import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's example: an app, run under Robolectric, that logs in at the KESH server named by
 * the setting kesh.server, asks its balance and sends money.
 */
@RunWith(RobolectricTestRunner.class)
public class KeshExample {

    /** Waits for one answer and prints it. */
    static final class Answer<T extends AbstractResponseData> implements OnResponseReceivedCallback<T> {
        /**
         * Counts down once, on success or on refusal, so await returns after the first answer of
         * either kind.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Holds the body of a successful answer and stays null after a refusal. It is written on
         * the callback's thread and read after the latch opens, which makes the write visible to
         * the waiting thread.
         */
        T data;

        /**
         * The body is stored before the count-down, so await never returns ahead of it.
         */
        public void onRequestFinishedSuccessful(T data) {
            this.data = data;
            done.countDown();
        }

        /**
         * A refusal only prints its code and message; data stays null, so await returns null for
         * it.
         */
        public void onRequestFinishedWithError(AbstractErrorData error) {
            System.out.println("refused: " + error.getErrorCode() + " " + error.getMessage());
            done.countDown();
        }

        /**
         * Waits at most 30 seconds and ignores whether the latch opened, so a timeout also returns
         * whatever data holds, null if no answer came.
         */
        T await() throws InterruptedException {
            done.await(30, TimeUnit.SECONDS);
            return data;
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission on Robolectric's shadow of the application before the
        // manager is initialized with that application.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        KeshServiceManager.initializeManager(new KeshServiceManagerConfiguration(app, "1.0", "example"));
        KeshServiceManager manager = KeshServiceManager.getInstance();
        CountDownLatch established = new CountDownLatch(1);
        // Registered before connectToServer, so the listener hears the first state changes; only
        // ESTABLISHED opens the latch, other states are just printed.
        manager.registerConnectionStateChangedListener(state -> {
            System.out.println("connection state: " + state);
            if (state == KeshServiceManager.CONNECTION_STATE_ESTABLISHED) {
                established.countDown();
            }
        });
        // Only the balance and payment notifications print; the two other callbacks are left
        // empty.
        manager.registerNotificationListener(new OnNotificationReceivedListener() {
            public void onAccountBalanceNotificationReceived(AccountBalanceNotificationBody body) {
                System.out.println("notification: balance now " + body.getBalance().getValue());
            }
            public void onPaymentInfoNotificationReceived(PaymentInfoNotificationBody body) {
                System.out.println("notification: payment " + body.getType());
            }
            public void onAuthorizationRequiredNotificationReceived(AuthorizationRequiredNotificationBody body) {
            }
            public void onUserUpgradedNotificationReceived(UserUpgradedNotificationBody body) {
            }
        });
        // No certificate is passed, as in the plain http connections of ConnectionJobsTest.
        manager.connectToServer(System.getProperty("kesh.server", "http://localhost:8089"), null);
        // The result of the 30-second wait is ignored, so the login is sent even if the connection
        // never reached ESTABLISHED.
        established.await(30, TimeUnit.SECONDS);

        Answer<LoginResponseBody> login = new Answer<LoginResponseBody>();
        // The password comes first, then the phone number.
        manager.sendLoginRequest("123456", "+491701234501", login);
        System.out.println("logged in as " + login.await().getAccountNumber());

        Answer<AccountBalanceResponseBody> balance = new Answer<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        // The currency printed is fixed text; the answer's currency is not read.
        System.out.println("balance: " + balance.await().getBalance().getValue() + " EUR");

        Answer<SendMoneyResponseBody> sent = new Answer<SendMoneyResponseBody>();
        manager.sendMoneyRequest("4711000002", null, new Amount(12.5, "EUR"), "Pizza", sent);
        // sent.data is the same body that await just returned, read a second time for the display
        // text.
        System.out.println("sent: " + sent.await().getTransaction().getAmount().getValue() + " EUR to "
                + sent.data.getTransaction().getDisplayText());
        // Leaves one second in which notifications about the transfer can still arrive and print
        // before cleanup stops the manager.
        Thread.sleep(1000);
        manager.cleanup();
    }
}
