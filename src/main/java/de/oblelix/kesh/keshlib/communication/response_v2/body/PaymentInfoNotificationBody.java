package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

/**
 * Payment info notification data.
 * 
 * 
 */
public class PaymentInfoNotificationBody extends ResponseBody {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant TYPE_KEY. */
	private final static String TYPE_KEY = "type";

	/** The Constant TRANSACTION_KEY. */
	private final static String TRANSACTION_KEY = "transaction";

	// property values
	/** The payment info notification type. */
	private static String PAYMENT_INFO_NOTIFICATION_TYPE = "payment_info_notification";

	/** The payment changed type. */
	private static String PAYMENT_CHANGED_TYPE = "payment_changed";

	/** The payment received type. */
	private static String PAYMENT_RECEIVED_TYPE = "payment_received";

	/** The confirm payment type. */
	private static String CONFIRM_PAYMENT_TYPE = "confirm_payment";

	// properties
	/** The type. */
	private String type;

	/** The transaction. */
	private Transaction transaction;

	/**
	 * Instantiates a new payment info notification body.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public PaymentInfoNotificationBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public String getType() {
		// Null when the notification carries no type or a JSON null type.
		return type;
	}

	/**
	 * Gets the transaction.
	 * 
	 * @return the transaction
	 */
	public Transaction getTransaction() {
		// Null when the notification carries no transaction.
		return transaction;
	}

	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		type = jsonObject.has(TYPE_KEY) && !jsonObject.isNull(TYPE_KEY) ? jsonObject.getString(TYPE_KEY) : null;
		// Both fields are optional and independent. A transaction value that is present but not an
		// object throws JSONException from getJSONObject.
		transaction = jsonObject.has(TRANSACTION_KEY) && !jsonObject.isNull(TRANSACTION_KEY)
				? new Transaction(jsonObject.getJSONObject(TRANSACTION_KEY)) : null;
	}

}
