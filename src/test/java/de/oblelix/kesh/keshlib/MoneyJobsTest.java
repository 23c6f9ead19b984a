/*
 * Tests money moving between users through the service manager, checking amounts, statuses, error
 * codes and the notifications that follow. Each test connects, logs in through the manager, then
 * sends requests, each with a fresh Outcome, and reads either success() or error() from it. A
 * second user acts through a Peer, which logs in on the same port and sends raw request objects,
 * so the manager's session only sees the notifications that result. The balances asserted only
 * hold if every test starts from the same accounts, which the arithmetic below puts at 150 for
 * ANNA and 20 for BEN.
 */
package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.oblelix.kesh.keshlib.communication.request.SendMoneyRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyUnknownNumberResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Jobs 17, 18, 40 and 41: money between users, and what the users hear of it.
 */
public class MoneyJobsTest extends StandInTestBase {

    /**
     * Uses all three sendMoneyRequest overloads: the plain one, one with a paypoint id, and one
     * with paypoint, external id and image URL. ANNA starts at 150, so she has 125 after the first
     * transfer and 125 - 4.5 - 0.5 = 120 at the end.
     */
    @Test
    public void sendsMoneyWithEachOverload() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<SendMoneyResponseBody> toBen = new Outcome<SendMoneyResponseBody>();
        manager.sendMoneyRequest(BEN, null, new Amount(25, "EUR"), "Pizza", toBen);
        Transaction sent = toBen.success().getTransaction();
        // The sender sees her own transfer with a negative amount and with the recipient's account
        // number.
        assertAmount(-25, sent.getAmount().getValue());
        assertEquals(BEN, sent.getAccountNumber());
        assertEquals("Pizza", sent.getDescription());
        assertEquals("accepted", sent.getStatus());
        // The balance notification that follows the transfer carries the balance after the debit:
        // 150 - 25 = 125.
        assertAmount(125, awaitNotification(AccountBalanceNotificationBody.class).getBalance().getValue());

        Outcome<SendMoneyResponseBody> atTheCafe = new Outcome<SendMoneyResponseBody>();
        // Paypoint id 1 of CAFE is what puts a paypoint name on the returned transaction.
        manager.sendMoneyRequest(CAFE, null, new Amount(4.5, "EUR"), "Kaffee", 1, atTheCafe);
        assertEquals("Kasse Eingang", atTheCafe.success().getTransaction().getPaypointName());

        Outcome<SendMoneyResponseBody> withPicture = new Outcome<SendMoneyResponseBody>();
        manager.sendMoneyRequest(BEN, null, new Amount(0.5, "EUR"), "Foto", -1, "ext-1", "https://pics.example/1.png", withPicture);
        withPicture.success();
        assertAmount(120, balance());

        // Logging in again switches the manager to BEN, who has 20 + 25 + 0.5 = 45.5; the 4.5 went
        // to CAFE.
        login(BEN, BEN_PASSWORD);
        assertAmount(45.5, balance());
    }

    /**
     * BEN holds exactly 20, so 20.01 is one cent too much and is refused with "13". An account
     * number the server does not know gives "14". Neither failure moves money, so the balance is
     * still 20.
     */
    @Test
    public void refusesTooLittleBalanceAndAnUnknownRecipient() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Outcome<SendMoneyResponseBody> tooMuch = new Outcome<SendMoneyResponseBody>();
        manager.sendMoneyRequest(ANNA, null, new Amount(20.01, "EUR"), null, tooMuch);
        assertEquals("13", tooMuch.error().getErrorCode());
        Outcome<SendMoneyResponseBody> nobody = new Outcome<SendMoneyResponseBody>();
        manager.sendMoneyRequest("4711999999", null, new Amount(1, "EUR"), null, nobody);
        assertEquals("14", nobody.error().getErrorCode());
        assertAmount(20, balance());
    }

    /**
     * Money sent to a phone number without an account is held, not refused: the transaction stays
     * pending and the server keeps one held entry for that number. ANNA's balance drops from 150
     * to 140, and the 10 shows as locked.
     */
    @Test
    public void holdsMoneyForANumberWithoutAccount() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<SendMoneyUnknownNumberResponseBody> outcome = new Outcome<SendMoneyUnknownNumberResponseBody>();
        manager.sendMoneyToUnknownUserRequest("+491709999999", new Amount(10, "EUR"), "Willkommen", null, null, outcome);
        Transaction sent = outcome.success().getTransaction();
        assertEquals("pending", sent.getStatus());
        assertEquals(1, server.heldFor("+491709999999").size());
        Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        assertAmount(140, balance.success().getBalance().getValue());
        assertAmount(10, balance.success().getBalanceLocked().getValue());
    }

    /**
     * ANNA pays through a Peer, so BEN's manager session receives both the payment_received and
     * the balance notification; 20 + 7 = 27.
     */
    @Test
    public void theRecipientHearsOfPaymentAndBalanceUntilUnregistered() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Peer anna = new Peer(port, ANNA, ANNA_PASSWORD);
        anna.send(new SendMoneyRequest(anna.token, BEN, null, new Amount(7, "EUR"), "Kino", -1, null, null));
        PaymentInfoNotificationBody payment = awaitNotification(PaymentInfoNotificationBody.class);
        assertEquals("payment_received", payment.getType());
        assertAmount(7, payment.getTransaction().getAmount().getValue());
        assertEquals(ANNA, payment.getTransaction().getAccountNumber());
        assertAmount(27, awaitNotification(AccountBalanceNotificationBody.class).getBalance().getValue());

        // Once the listener is removed, a second payment must leave the notification queue empty
        // for three seconds.
        manager.unregisterNotificationListener(notificationListener);
        anna.send(new SendMoneyRequest(anna.token, BEN, null, new Amount(1, "EUR"), null, -1, null, null));
        assertNull(notifications.poll(3, TimeUnit.SECONDS));
        anna.close();
    }
}
