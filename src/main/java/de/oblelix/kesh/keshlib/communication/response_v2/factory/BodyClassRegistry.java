/*
 * Maps each v2 request type string to the body class that parses the JSON body of a response with
 * that type. StatusResponseData stores the header's request_type as the token, and
 * ResponseParser.parseResponse calls bodyClasses.get with that token, then reflectively invokes
 * the class's constructor that takes a JSONObject. An unregistered token gets null from the map,
 * so the parser falls back to a plain ResponseBody. The map is a public static HashMap filled once
 * in the static initializer, so the table is complete before any lookup and can still be changed
 * at runtime by any caller.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.factory;

import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AddContactResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AddFavoriteResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AskForCashDepositResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChangeGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ConfirmPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.CreateMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.DischargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchAvatarResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandatePreviewResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchUserDataResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.GenerateDailyClosingResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.InfoMessageNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.KeepAliveResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListContactsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListGroupsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListPaypointsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListTransactionsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.MerchantInfoListResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.MerchantInfoResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PhonebookSyncResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.RequestPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveAvatarResonseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyUnknownNumberResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendPromoCodeResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;

import java.util.HashMap;

/**
 * Class that can be used to link JSON object types to their specific body classes for the v2 interface.
 *
 */
public final class BodyClassRegistry {
	/// Contains relations between the type in the response header of v2 interface and the class to parse the body of the coming json response.
	public static HashMap<String, Class<? extends ResponseBody>> bodyClasses = new HashMap<String, Class<? extends ResponseBody>>();

	static {
		// Keys are matched exactly and case-sensitively against the header's request_type value,
		// so a token like "Fetch_Avatar" finds nothing and yields a plain ResponseBody.
		bodyClasses.put("fetch_avatar", FetchAvatarResponseBody.class);
		bodyClasses.put("fetch_mandate_preview", FetchMandatePreviewResponseBody.class);
		// Notification bodies share this map with ordinary response bodies, and the lookup treats
		// both kinds the same way.
		bodyClasses.put("info_message", InfoMessageNotificationBody.class);
		bodyClasses.put("payment_info_notification", PaymentInfoNotificationBody.class);
		bodyClasses.put("save_group", SaveGroupResponseBody.class);
		// This key is independent of "merchant_info_list" below, because HashMap lookup uses
		// whole-string equality and never matches prefixes.
		bodyClasses.put("merchant_info", MerchantInfoResponseBody.class);
		bodyClasses.put("charge_account", ChargeAccountResponseBody.class);
		bodyClasses.put("add_favorite", AddFavoriteResponseBody.class);
		bodyClasses.put("phonebook_sync", PhonebookSyncResponseBody.class);
		bodyClasses.put("account_balance_notification", AccountBalanceNotificationBody.class);
		// Every registered class must have a public constructor taking one JSONObject. If
		// getConstructor fails, the parser prints the stack trace and returns a plain
		// ResponseBody. If the constructor itself throws, parseResponse returns null.
		bodyClasses.put("save_avatar", SaveAvatarResonseBody.class);
		bodyClasses.put("list_paypoints", ListPaypointsResponseBody.class);
		bodyClasses.put("request_payment", RequestPaymentResponseBody.class);
		bodyClasses.put("list_transactions", ListTransactionsResponseBody.class);
		bodyClasses.put("send_promo_code", SendPromoCodeResponseBody.class);
		bodyClasses.put("account_balance", AccountBalanceResponseBody.class);
		bodyClasses.put("list_contacts", ListContactsResponseBody.class);
		// Responses with this token become a LoginResponseBody, and ResponseParser then passes its
		// session token to ClientInfo.setSessionToken. Registering a different class under this
		// key would stop the token from being stored.
		bodyClasses.put("login_user", LoginResponseBody.class);
		bodyClasses.put("discharge_account", DischargeAccountResponseBody.class);
		bodyClasses.put("send_money", SendMoneyResponseBody.class);
		bodyClasses.put("fetch_user_data", FetchUserDataResponseBody.class);
		bodyClasses.put("confirm_payment", ConfirmPaymentResponseBody.class);
		bodyClasses.put("authorization_required_notification", AuthorizationRequiredNotificationBody.class);
		bodyClasses.put("change_group", ChangeGroupResponseBody.class);
		bodyClasses.put("send_money_unknown_number", SendMoneyUnknownNumberResponseBody.class);
		bodyClasses.put("user_upgraded_notification", UserUpgradedNotificationBody.class);
		// KeepAliveResponseBody is the other type whose session token ResponseParser copies into
		// ClientInfo, so each keep_alive reply refreshes the stored token.
		bodyClasses.put("keep_alive", KeepAliveResponseBody.class);
		bodyClasses.put("merchant_info_list", MerchantInfoListResponseBody.class);
		bodyClasses.put("ask_for_cash_deposit", AskForCashDepositResponseBody.class);
		bodyClasses.put("add_contact", AddContactResponseBody.class);
		bodyClasses.put("create_mandate", CreateMandateResponseBody.class);
		bodyClasses.put("list_groups", ListGroupsResponseBody.class);
		bodyClasses.put("fetch_mandate", FetchMandateResponseBody.class);
		// All 34 keys are distinct, so the order of these puts has no effect. A second put with an
		// existing key would silently replace the earlier class.
		bodyClasses.put("generate_daily_closing", GenerateDailyClosingResponseBody.class);
	}
}
