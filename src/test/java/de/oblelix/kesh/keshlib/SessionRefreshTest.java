package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

/**
 * Job 8: the session is refreshed after ten quiet minutes; the scheduled task is run here at
 * once.
 */
public class SessionRefreshTest extends StandInTestBase {

    @Test
    public void aRefreshRenewsTheSessionToken() throws Exception {
        connected();
        String old = login(ANNA, ANNA_PASSWORD).getSessionToken();
        // The refresh is scheduled at login, so more than 9 * 60 = 540 s must still remain on its
        // delay.
        assertTrue(manager.sessionRefreshFuture.getDelay(TimeUnit.SECONDS) > 9 * 60);
        new SessionRefreshTask(manager).run();
        // The refresh answer arrives on another thread, so the token is polled every 50 ms for up
        // to 10 s; the assertion after the loop catches a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (old.equals(ClientInfo.getSessionToken()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotEquals(old, ClientInfo.getSessionToken());
        Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        // This request carries the new token, so its success shows that the server accepted the
        // renewed session.
        assertAmount(150, balance.success().getBalance().getValue());
    }

    @Test
    public void aRefusedRefreshIsRetriedEverySecondTwiceAtMost() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<ResponseBody> logout = new Outcome<ResponseBody>();
        manager.sendLogoutRequest(logout);
        // Waiting for the logout means the server no longer knows the session token, so the
        // keep_alive that the refresh sends is refused.
        logout.success();

        final AtomicInteger keepAlives = new AtomicInteger();
        Handler counter = new Handler() {
            public void publish(LogRecord record) {
                if ("Creating request params for type keep_alive".equals(record.getMessage())) {
                    keepAlives.incrementAndGet();
                }
            }
            public void flush() { }
            public void close() { }
        };
        // The log handler and level are static, so the finally block removes the handler and
        // restores INFO to keep them from reaching other tests.
        AbstractKeshServiceManager.addLogHandler(counter);
        AbstractKeshServiceManager.setLogLevel(Level.FINE);
        try {
            new SessionRefreshTask(manager).run();
            Thread.sleep(5000);
            // One first attempt plus two retries gives three keep_alive requests within the five
            // seconds; a fourth would fail the test.
            assertEquals(3, keepAlives.get());
        } finally {
            AbstractKeshServiceManager.removeLogHandler(counter);
            AbstractKeshServiceManager.setLogLevel(Level.INFO);
        }
    }
}
