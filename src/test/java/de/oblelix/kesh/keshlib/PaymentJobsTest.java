/*
 * Tests the reference-account charge and discharge, payment requests answered by the payer, the
 * paged transaction list and authorization answers. Each test connects and logs in through the
 * service manager, sends requests with a fresh Outcome each and reads success() or error() from
 * it. The other side of a payment request acts through a Peer on the same port, or through calls
 * made directly on the server, and the manager's session learns of it through a notification that
 * awaitNotification returns. That notification supplies the transaction id or token that the
 * manager's next call needs, so each answer can only be sent after its notification has arrived.
 * Balances follow from starting amounts of 150 for ANNA, 20 for BEN and 0 for CAFE.
 */
package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.oblelix.kesh.keshlib.communication.request.ConfirmPaymentRequest;
import de.oblelix.kesh.keshlib.communication.request.ListTransactionsRequest;
import de.oblelix.kesh.keshlib.communication.request.RequestPaymentRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ConfirmPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.CreateMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.DischargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListTransactionsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.RequestPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Jobs 26, 27, 29 to 31, 39, 40 and 42: the reference account, payment requests, the
 * transaction list and authorizations.
 */
public class PaymentJobsTest extends StandInTestBase {

    /**
     * Without a mandate a charge fails with "17"; once a mandate exists, the same charge of 50
     * lifts BEN from 20 to 70.
     */
    @Test
    public void chargesFromAndDischargesToTheReferenceAccount() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Outcome<ChargeAccountResponseBody> noMandate = new Outcome<ChargeAccountResponseBody>();
        manager.sendChargeAccountRequest(new Amount(50, "EUR"), noMandate);
        assertEquals("17", noMandate.error().getErrorCode());
        // The mandate's response is not checked; only its effect on the next charge matters.
        manager.sendCreateMandateRequest(new Outcome<CreateMandateResponseBody>());
        Outcome<ChargeAccountResponseBody> charge = new Outcome<ChargeAccountResponseBody>();
        manager.sendChargeAccountRequest(new Amount(50, "EUR"), charge);
        // A charge from the reference account shows as transaction type "B".
        assertEquals("B", charge.success().getTransaction().getType());
        assertAmount(70, balance());

        Outcome<DischargeAccountResponseBody> tooMuch = new Outcome<DischargeAccountResponseBody>();
        // The balance is now 70, so 70.01 is a cent too much and fails with "13". Discharging 60
        // then leaves 10, and the transaction shows -60.
        manager.sendDischargeAccountRequest(new Amount(70.01, "EUR"), tooMuch);
        assertEquals("13", tooMuch.error().getErrorCode());
        Outcome<DischargeAccountResponseBody> discharge = new Outcome<DischargeAccountResponseBody>();
        manager.sendDischargeAccountRequest(new Amount(60, "EUR"), discharge);
        assertAmount(-60, discharge.success().getTransaction().getAmount().getValue());
        assertAmount(10, balance());
    }

    /**
     * ANNA first asks a number with no account and gets "14". She then answers two requests from
     * BEN: accepting one moves money and declining the other moves none.
     */
    @Test
    public void thePayerAcceptsOrDeclinesARequestedPayment() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<RequestPaymentResponseBody> request = new Outcome<RequestPaymentResponseBody>();
        manager.sendRequestPaymentRequest("4711999999", null, new Amount(3, "EUR"), "Fehlbetrag", request);
        assertEquals("14", request.error().getErrorCode());

        // Ben asks Anna; she hears of it and accepts
        Peer ben = new Peer(port, BEN, BEN_PASSWORD);
        // BEN asks through a Peer, so ANNA's manager session gets the confirm_payment
        // notification; its pending transaction's id is what the confirm call needs.
        ben.send(new RequestPaymentRequest(ben.token, ANNA, null, "Pizza", -1, new Amount(12, "EUR")));
        PaymentInfoNotificationBody asked = awaitNotification(PaymentInfoNotificationBody.class);
        assertEquals("confirm_payment", asked.getType());
        assertEquals("pending", asked.getTransaction().getStatus());
        Outcome<ConfirmPaymentResponseBody> accept = new Outcome<ConfirmPaymentResponseBody>();
        manager.sendConfirmPaymentRequest(asked.getTransaction().getTransactionId(), true, accept);
        assertEquals("accepted", accept.success().getTransaction().getStatus());
        // Accepting pays the 12: 150 - 12 = 138.
        assertAmount(138, balance());

        // This request names the payer by phone number instead of account number and still reaches
        // ANNA's session. Declining moves no money, so the balance stays at 138.
        ben.send(new RequestPaymentRequest(ben.token, null, "+491701234501", "Kino", -1, new Amount(9, "EUR")));
        asked = awaitNotification(PaymentInfoNotificationBody.class);
        Outcome<ConfirmPaymentResponseBody> decline = new Outcome<ConfirmPaymentResponseBody>();
        manager.sendConfirmPaymentRequest(asked.getTransaction().getTransactionId(), false, decline);
        assertEquals("declined", decline.success().getTransaction().getStatus());
        assertAmount(138, balance());
        ben.close();
    }

    /**
     * CAFE requests 4.2 from ANNA at paypoint 1 and learns of her answer only through a
     * payment_changed notification.
     */
    @Test
    public void theRequesterHearsTheAnswer() throws Exception {
        connected();
        login(CAFE, CAFE_PASSWORD);
        Peer anna = new Peer(port, ANNA, ANNA_PASSWORD);
        Outcome<RequestPaymentResponseBody> request = new Outcome<RequestPaymentResponseBody>();
        manager.sendRequestPaymentRequest(ANNA, null, new Amount(4.2, "EUR"), "Latte", 1, request);
        Transaction requested = request.success().getTransaction();
        assertEquals("pending", requested.getStatus());
        assertEquals(1, requested.getPaypointId());
        // ANNA confirms with her own transaction id, taken from the first entry of her
        // newest-first list, not with CAFE's id; the notification then carries the id CAFE got
        // from its request.
        int annasId = anna.send(new ListTransactionsRequest(anna.token, null, -1, -1))
                .getJSONObject("body").getJSONArray("transactions").getJSONObject(0).getInt("internal_transaction_id");
        anna.send(new ConfirmPaymentRequest(anna.token, annasId, AbstractKeshServiceManager.ACCEPT_PAYMENT_REQUEST));
        PaymentInfoNotificationBody changed = awaitNotification(PaymentInfoNotificationBody.class);
        assertEquals("payment_changed", changed.getType());
        assertEquals("accepted", changed.getTransaction().getStatus());
        assertEquals(requested.getTransactionId(), changed.getTransaction().getTransactionId());
        // CAFE starts at 0, so after acceptance it holds exactly 4.2.
        assertAmount(4.2, balance());
        anna.close();
    }

    @Test
    public void listsTransactionsNewestFirstByPageDateAndPaypoint() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        // start lies one second back so that, with dates kept to the second, every transaction of
        // this test falls after it.
        Date start = new Date(System.currentTimeMillis() - 1000);
        // Eleven transfers of 1 to 11 plus one to CAFE make 12 entries.
        for (int i = 1; i <= 11; i++) {
            Outcome<SendMoneyResponseBody> sent = new Outcome<SendMoneyResponseBody>();
            manager.sendMoneyRequest(BEN, null, new Amount(i, "EUR"), "Nr. " + i, sent);
            sent.success();
        }
        manager.sendMoneyRequest(CAFE, null, new Amount(2.5, "EUR"), "Kuchen", 1, new Outcome<SendMoneyResponseBody>());
        // dates go by the second: the list's last_update comes after the transactions' seconds
        Thread.sleep(1100);

        // A page holds 10 entries, newest first: the CAFE transfer was sent last, then "Nr. 11".
        Outcome<ListTransactionsResponseBody> first = new Outcome<ListTransactionsResponseBody>();
        manager.sendListTransactionsRequest(null, first);
        ListTransactionsResponseBody page = first.success();
        assertEquals(12, page.getTotalEntries());
        assertEquals(10, page.getTransactions().length);
        assertEquals("Kuchen", page.getTransactions()[0].getDescription());
        assertEquals("Nr. 11", page.getTransactions()[1].getDescription());
        assertNotNull(page.getLastUpdate());

        Outcome<ListTransactionsResponseBody> second = new Outcome<ListTransactionsResponseBody>();
        // Page 2 holds the remaining 12 - 10 = 2 entries, "Nr. 2" and then "Nr. 1".
        manager.sendListTransactionsRequest(null, 2, -1, second);
        assertEquals(2, second.success().getCurrentPage());
        assertEquals("Nr. 1", second.success().getTransactions()[1].getDescription());
        Outcome<ListTransactionsResponseBody> again = new Outcome<ListTransactionsResponseBody>();
        manager.sendListTransactionsRequest(null, again);
        // The set can only stay at 10 if Transaction treats the entries of the repeated page-1
        // request as equal to the first ones.
        Set<Transaction> listed = new HashSet<Transaction>(Arrays.asList(page.getTransactions()));
        listed.addAll(Arrays.asList(again.success().getTransactions()));
        assertEquals(10, listed.size());

        // The wait puts the new transfer in a later second than page.getLastUpdate(), so the
        // since-query finds only "Neu", while since start finds 12 + 1 = 13.
        Thread.sleep(1100);
        manager.sendMoneyRequest(BEN, null, new Amount(0.1, "EUR"), "Neu", new Outcome<SendMoneyResponseBody>());
        Outcome<ListTransactionsResponseBody> since = new Outcome<ListTransactionsResponseBody>();
        manager.sendListTransactionsRequest(page.getLastUpdate(), since);
        assertEquals(1, since.success().getTotalEntries());
        assertEquals("Neu", since.success().getTransactions()[0].getDescription());
        Outcome<ListTransactionsResponseBody> sinceStart = new Outcome<ListTransactionsResponseBody>();
        manager.sendListTransactionsRequest(start, sinceStart);
        assertEquals(13, sinceStart.success().getTotalEntries());

        Outcome<ListTransactionsResponseBody> atPaypoint = new Outcome<ListTransactionsResponseBody>();
        // The int of this overload filters by paypoint 1, which only the CAFE transfer used.
        manager.sendListTransactionsRequest(null, 1, atPaypoint);
        assertEquals(1, atPaypoint.success().getTotalEntries());
        assertEquals("Kasse Eingang", atPaypoint.success().getTransactions()[0].getPaypointName());
    }

    /**
     * The server raises two authorizations for BEN on behalf of CAFE, and BEN answers each one by
     * the token from its notification.
     */
    @Test
    public void answersAnAuthorizationByItsToken() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        // The token returned here must match the one the notification carries; 8 is the payment
        // amount.
        String token = server.requestAuthorization(BEN, CAFE, AbstractKeshServiceManager.AUTHORIZATION_TYPE_WEBSHOP_PAYMENT, 8);
        AuthorizationRequiredNotificationBody asked = awaitNotification(AuthorizationRequiredNotificationBody.class);
        assertEquals(token, asked.getToken());
        assertEquals("Caf\u00e9 Sonne", asked.getInitiator().getInitiatorName());
        // The formatted amount may have a non-breaking space before the euro sign, so it is
        // replaced before the comparison.
        assertEquals("8,00 \u20ac", asked.getAmountWithCurrency().replace('\u00a0', ' '));
        Outcome<ResponseBody> accept = new Outcome<ResponseBody>();
        manager.sendAuthorizationAnswer(asked.getToken(), "android", true, accept);
        accept.success();
        // Accepting the payment charges BEN: 20 - 8 = 12.
        assertAmount(12, balance());

        // An address transfer with amount 0 carries the user's address but no payment; declining
        // it still succeeds.
        server.requestAuthorization(BEN, CAFE, AbstractKeshServiceManager.AUTHORIZATION_TYPE_WEBSHOP_ADDRESS_TRANSFER, 0);
        asked = awaitNotification(AuthorizationRequiredNotificationBody.class);
        assertEquals("Hamburg", asked.getUserData().getAddress().getCity());
        assertNull(asked.getPayment());
        Outcome<ResponseBody> decline = new Outcome<ResponseBody>();
        manager.sendAuthorizationAnswer(asked.getToken(), "android", false, decline);
        decline.success();

        Outcome<ResponseBody> unknown = new Outcome<ResponseBody>();
        // Answering the first token a second time fails with "15" and charges nothing, so BEN
        // stays at 12.
        manager.sendAuthorizationAnswer(token, "android", true, unknown);
        assertEquals("15", unknown.error().getErrorCode());
        assertAmount(12, balance());
        assertTrue(asked.getVisualization() != null);
    }
}
