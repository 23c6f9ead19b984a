/*
 * Tests the session and account requests against the server that the base class starts. Each test
 * connects, logs in with a known account and checks one request's answer field by field. An
 * Outcome collects one answer: success() yields the response body, and error() yields the refusal
 * as AbstractErrorData. The login and logout tests also check the session token held in
 * ClientInfo.
 */
package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchUserDataResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.LimitUsage;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.UserData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/**
 * Jobs 10 to 12, 19 and 20: the session and the account's data.
 */
public class AccountJobsTest extends StandInTestBase {

    /**
     * A wrong password must be refused with code "12" and must leave ClientInfo without a session
     * token. A merchant login must then set the merchant flags and store the answer's token.
     */
    @Test
    public void loginStoresTheTokenAndFlagsAndRefusesAWrongPassword() throws Exception {
        connected();
        Outcome<LoginResponseBody> wrong = new Outcome<LoginResponseBody>();
        manager.sendLoginRequest("000000", ANNA_PHONE, wrong);
        assertEquals("12", wrong.error().getErrorCode());
        // The refused login above is the only login in this test so far, so any stored token would
        // have come from it.
        assertNull(ClientInfo.getSessionToken());

        // The login helper takes the account first and the password second, the reverse of
        // sendLoginRequest.
        LoginResponseBody merchant = login(CAFE, CAFE_PASSWORD);
        assertEquals(CAFE, merchant.getAccountNumber());
        assertTrue(merchant.isMerchant());
        assertTrue(merchant.isAccountProofed());
        assertEquals("merchant", merchant.getKeshType());
        assertEquals(merchant.getSessionToken(), ClientInfo.getSessionToken());
    }

    /**
     * After logout, a balance request must be refused with code "11" and a message saying that the
     * session is invalid.
     */
    @Test
    public void logoutEndsTheSession() throws Exception {
        connected();
        login(ANNA_PHONE, ANNA_PASSWORD);
        Outcome<ResponseBody> logout = new Outcome<ResponseBody>();
        manager.sendLogoutRequest(logout);
        // success() is called only to wait for the logout and require that it succeeded; its body
        // is not used.
        logout.success();
        Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        AbstractErrorData error = balance.error();
        assertEquals("11", error.getErrorCode());
        assertTrue(error.getMessage().startsWith("Die Sitzung ist ung\u00fcltig"));
    }

    @Test
    public void storesThePushToken() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Outcome<ResponseBody> token = new Outcome<ResponseBody>();
        manager.sendTokenRequest("gcm-4711", token);
        token.success();
        // The server's stored push token for the account must equal the one that was sent.
        assertEquals("gcm-4711", server.pushToken(BEN));
    }

    /**
     * Checks the balance figures that the server holds for the account: 150 in all, 0 locked and
     * 150 available. The monthly_send limit must show 0 used out of 1000.
     */
    @Test
    public void answersTheBalanceAsItStands() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<AccountBalanceResponseBody> outcome = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(outcome);
        AccountBalanceResponseBody balance = outcome.success();
        assertAmount(150, balance.getBalance().getValue());
        assertEquals("EUR", balance.getBalance().getCurrency());
        assertAmount(0, balance.getBalanceLocked().getValue());
        assertAmount(150, balance.getBalanceDechargable().getValue());
        // Limit usages are keyed by name, so a missing "monthly_send" entry makes get return null
        // here.
        LimitUsage usage = balance.getLimitUsages().get("monthly_send");
        assertAmount(0, usage.getCurrentAmount().getValue());
        assertAmount(1000, usage.getMaxAmount().getValue());
    }

    @Test
    public void fetchesTheUsersData() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<FetchUserDataResponseBody> outcome = new Outcome<FetchUserDataResponseBody>();
        manager.sendFetchUserDataRequest(outcome);
        UserData user = outcome.success().getUserData();
        assertEquals(ANNA, user.getAccountNumber());
        assertEquals("Berger", user.getPersonalData().getLastName());
        // The day of birth arrives as a Date. It is formatted with the default time zone so that
        // only its date part is compared.
        assertEquals("1985-03-14", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(user.getPersonalData().getDayOfBirth()));
        assertEquals("Kassel", user.getAddress().getCity());
        assertEquals(ANNA_PHONE, user.getContactInfo().getPhoneNumber());
        assertEquals("DE89370400440532013000", user.getBankAccount().getIban());
        assertEquals("Ingenieurin", user.getJobInfo().getPosition());
    }
}
