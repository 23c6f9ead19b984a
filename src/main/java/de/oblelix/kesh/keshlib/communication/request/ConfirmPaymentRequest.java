package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * status is sent as given; the id is an int, so it is always present, 0 included.
 */
public final class ConfirmPaymentRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "confirm_payment";
	
	/** The namespace of the internal transaction id key */
	private static final String internalTransactionIdKey = "internal_transaction_id";
	
	/** The namespace of the status key */
	private static final String statusKey = "status";
	
	/** The id of the payment to confirm or deny */
	private int internalTransactionId;
	
	/** The status of the payment */
	private String status;
	
	/**
	 * Create a confirm payment request.
	 * @param sessionToken a valid session token
	 * @param internalTransactionId the id of the payment to confirm or deny
	 * @param status the status of the payment
	 */
	public ConfirmPaymentRequest(String sessionToken, int internalTransactionId, String status) {
		super();
		this.sessionToken = sessionToken;
		this.internalTransactionId = internalTransactionId;
		this.status = status;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * internal_transaction_id is written as a JSON number, unlike request_id, which KeshRequest
	 * sends as a string.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(internalTransactionIdKey, internalTransactionId);
		body.put(statusKey, status);
		return body;
	}
}
