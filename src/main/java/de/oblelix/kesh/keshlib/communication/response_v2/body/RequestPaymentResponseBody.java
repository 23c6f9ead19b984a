package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

/**
 * Response data for request payment requests.
 * 
 * 
 */
public class RequestPaymentResponseBody extends ResponseBody {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant TRANSACTION_KEY. */
	private final static String TRANSACTION_KEY = "transaction";

	// properties
	/** The transaction. */
	private Transaction transaction;

	/**
	 * Creates a new RequestPaymentResponseBody.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public RequestPaymentResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the transaction.
	 * 
	 * @return the transaction
	 */
	public Transaction getTransaction() {
		return transaction;
	}

	/**
	 * transaction is null when the key is absent or JSON null. A value that is present but not an
	 * object throws JSONException, so no body is created.
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		transaction = jsonObject.has(TRANSACTION_KEY) && !jsonObject.isNull(TRANSACTION_KEY)
				? new Transaction(jsonObject.getJSONObject(TRANSACTION_KEY)) : null;
	}
}
