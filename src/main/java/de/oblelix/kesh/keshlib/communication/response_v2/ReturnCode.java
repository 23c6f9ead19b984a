package de.oblelix.kesh.keshlib.communication.response_v2;

import org.json.JSONObject;

/**
 * Container class for the return code object used in the v2 interface.
 *
 */
public final class ReturnCode {
	
	// keys within the json object
	/**
	 * Key for the code (sub) field.
	 */
	private static String codeKey = "code";
	/**
	 * Key for the message (sub) field.
	 */
	private static String messageKey = "message";
	
	// The response code.
	private String code;
	// Contains error details.
	private String message;

	/**
	 * Constructs a return code containing two fields: code and message.
	 * @param codeMessageJSONObject JSONObject containing the code and the message of the return code.
	 */
	public ReturnCode(JSONObject codeMessageJSONObject) {
		// Both "code" and "message" are required; getString throws JSONException if either is
		// missing, so a code without a message cannot be parsed.
		this.code = codeMessageJSONObject.getString(ReturnCode.codeKey);
		this.message = codeMessageJSONObject.getString(ReturnCode.messageKey);
	}

	/**
	 * Creates a ReturnCode object from its containing values.
	 * @param codeString Receiving error code.
	 * @param messageString Receiving error message.
	 */
	public ReturnCode(String codeString, String messageString) {
		// Values are stored as given with no checks; a null code makes the "00" success test fail.
		this.code = codeString;
		this.message = messageString;
	}

	/**
	 * Returns the error code from the return code field.
	 * @return The response code.
	 */
	public final String getCode() {
		return this.code;
	}

	/**
	 * Returns the error message from the return code field.
	 * @return The error details.
	 */
	public final String getMessage() {
		return this.message;
	}
}
