package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * The code received for the phone number is the only body entry.
 */
public final class ConfirmPhoneNumberRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "confirm_phone_number";
	
	/** Namespace of the phone confirmation code key */
	private static final String phoneConfirmationCodeKey = "phone_confirmation_code";
	
	/** The code confirming the phone number */
	private String phoneConfirmationCode;
	
	/**
	 * Creates a confirm phone number request.
	 * @param sessionToken a valid session token
	 * @param phoneConfirmationCode the code confirming the phone number
	 */
	public ConfirmPhoneNumberRequest(String sessionToken, String phoneConfirmationCode) {
		super();
		this.sessionToken = sessionToken;
		this.phoneConfirmationCode = phoneConfirmationCode;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * The code stays a string, so leading zeros are kept; a null code drops the key.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(phoneConfirmationCodeKey, phoneConfirmationCode);
		return body;
	}
}
