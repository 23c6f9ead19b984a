package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

/**
 * Mirrors ChargeAccountRequest with a different type name; the body shape is identical.
 */
public final class DischargeAccountRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "discharge_account";
	
	/** The namespace of the amount key */
	private static final String amountKey = "amount";
	
	/** The amount to be discharged from the account */
	private double value;
	
	/** The currency of the amount to be discharged from the account */
	private String currency;
	
	
	/**
	 * Creates a discharge account request.
	 * @param sessionToken a valid session token
	 * @param amount the amount to be discharged from the account
	 */
	public DischargeAccountRequest(String sessionToken, Amount amount) {
		super();
		this.sessionToken = sessionToken;
		// Reading amount here makes a null argument fail in the constructor, not when the body is
		// built.
		this.value = amount.getValue();
		this.currency = amount.getCurrency();
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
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
