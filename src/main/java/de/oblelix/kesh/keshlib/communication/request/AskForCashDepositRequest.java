package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

/**
 * The body nests the amount as {"value": 12.5, "currency": "EUR"} under "amount", next to egdt_nr.
 */
public final class AskForCashDepositRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "ask_for_cash_deposit";
	
	/** The name of the amount key of the body */
	private static final String amountKey = "amount";
	
	/** The name of the egdt number key */
	private static final String egdtNrKey = "egdt_nr";

	/** The amount to be deposited in cash */
	private Amount amount;
	
	/** The EGDT number of the account for which the deposit is being requested */
	private String egdtNr;
	
	/**
	 * Creates an ask for cash deposit request.
	 * @param sessionToken a valid session token
	 * @param egdtNr The EGDT number of the account for which the deposit is being requested
	 * @param amount the amount to be deposited in cash
	 */
	private AskForCashDepositRequest(String sessionToken, String egdtNr, Amount amount) {
		super();
		this.sessionToken = sessionToken;
		this.egdtNr = egdtNr;
		this.amount = amount;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * amount is first read here, so a null amount passes the constructor and throws
	 * NullPointerException only when the body is built.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		
		// put the amount into the body
		JSONObject jsonAmount = new JSONObject();
		jsonAmount.put("value", amount.getValue());
		jsonAmount.put("currency", amount.getCurrency());
		body.put(amountKey, jsonAmount);
		
		// put the EGDT number into the body
		body.put(egdtNrKey, egdtNr);
		
		return body;
	}
}
