package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

public final class ChargeAccountRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "charge_account";
	
	/** The namespace of the amount key */
	private static final String amountKey = "amount";
	
	/** The amount to be charged to the account */
	private double value;
	
	/** The currency of the amount to be charged to the account */
	private String currency;
	
	
	/**
	 * Creates a charge account request.
	 * @param sessionToken a valid session token
	 * @param amount the amount to be charged to the account
	 */
	public ChargeAccountRequest(String sessionToken, Amount amount) {
		// amount is read at once, so a null throws NullPointerException here, and later changes to
		// the Amount object do not reach this request.
		super();
		this.sessionToken = sessionToken;
		this.value = amount.getValue();
		this.currency = amount.getCurrency();
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * Same nested amount shape as AskForCashDepositRequest.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		JSONObject jsonAmount = new JSONObject();
		jsonAmount.put("value", value);
		jsonAmount.put("currency", currency);
		body.put(amountKey, jsonAmount);
		return body;
	}
}
