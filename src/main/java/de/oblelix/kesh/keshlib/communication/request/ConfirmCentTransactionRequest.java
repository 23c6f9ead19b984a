package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Sends only the activation code in the body; the session token goes in the common fields.
 */
public final class ConfirmCentTransactionRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "confirm_cent_transaction";
	
	/** The namespace for the activation code key */
	private static final String activationCodeKey = "activation_code";
	
	/** The activation code needed to confirm the transaction */
	private String activationCode;
	

	/**
	 * Creates a confirm cent transaction request.
	 * @param sessionToken a valid session token
	 * @param activationCode the activation code needed to confirm the transaction
	 */
	public ConfirmCentTransactionRequest(String sessionToken, String activationCode) {
		super();
		this.sessionToken = sessionToken;
		this.activationCode = activationCode;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	/**
	 * A null code yields an empty body rather than a JSON null value.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(activationCodeKey, activationCode);
		return body;
	}
}
