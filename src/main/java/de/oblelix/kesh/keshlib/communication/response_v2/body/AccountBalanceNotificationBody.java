/*
 * Wraps an account balance notification payload and reuses AccountBalanceResponseBody's parsing
 * unchanged. Its fields and getters are therefore exactly those of the balance response.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

public class AccountBalanceNotificationBody extends AccountBalanceResponseBody {

    private static final long serialVersionUID = 1L;
    private static String notificationType = "account_balance_notification";

    public AccountBalanceNotificationBody(JSONObject object) {
	super(object);
    }

}
