package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Sends the new number exactly as given; no format check is made here.
 */
public final class ChangePhoneNumberRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "change_phone_number";
	
	/** The namespace of the new phone number key */
	private static final String newPhoneNumberKey = "new_phone_number";
	
	/** The new phone number to be used for KESH */
	private String newPhoneNumber;
	
	/**
	 * Creates a change phone number request.
	 * @param sessionToken a valid session token
	 * @param newPhoneNumber The new phone number to be used for KESH
	 */
	public ChangePhoneNumberRequest(String sessionToken, String newPhoneNumber) {
		super();
		this.sessionToken = sessionToken;
		this.newPhoneNumber = newPhoneNumber;
	}
	
	@Override
	public final String getRequestType() {
		return typeName;
	}
	/**
	 * A null newPhoneNumber leaves an empty body, because org.json removes keys put with null.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(newPhoneNumberKey, newPhoneNumber);
		return body;
	}
}
