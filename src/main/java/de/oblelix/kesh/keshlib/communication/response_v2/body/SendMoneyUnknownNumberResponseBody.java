package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

/**
 * The response body for making send money to unknown phone number request
 * 
 */
public class SendMoneyUnknownNumberResponseBody extends ResponseBody {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8186284903169268324L;

	// value key
	/** The Constant TRANSACTION_KEY. */
	private final static String TRANSACTION_KEY = "transaction";

	// property
	/** The transaction. */
	private Transaction transaction;

	/**
	 * Constructor.
	 * 
	 * @param jsonObject
	 */
	public SendMoneyUnknownNumberResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Skips super.parse like SendMoneyResponseBody. transaction is null when the key is absent or
	 * JSON null; a non-object value throws and no body is created.
	 */
	@Override
	public void parse(final JSONObject jsonObject) {
		transaction = jsonObject.has(TRANSACTION_KEY) && !jsonObject.isNull(TRANSACTION_KEY)
				? new Transaction(jsonObject.getJSONObject(TRANSACTION_KEY)) : null;
	}

	/**
	 * Gets the transaction.
	 * 
	 * @return the transaction
	 */
	public Transaction getTransaction() {
		return transaction;
	}

}
