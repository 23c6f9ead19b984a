package de.oblelix.kesh.keshlib.communication.response_v2;

import de.oblelix.kesh.keshlib.communication.ResponseHeader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response header of the v2 interface. 
 * Contains the informations that are within all response messages.
 *
 */
public final class StatusResponseData extends ResponseHeader {
	
	/**
	 * Key for the returnCodes array.
	 */
	private static final String returnCodesKey = "return_codes";
	/**
	 * Key for the return code (sub) field in the returnCodes array.
	 */
	private static final String returnCodeKey = "return_code";
	/**
	 * Key to access the version of the interface.
	 */
	private static final String interfaceVersionKey = "interface_version";
	/**
	 * Key to access the type of the response, e.g. the request type.
	 */
	private static final String requestTypeKey = "request_type";
	/**
	 * Key to access the correlation id's value.
	 */
	private static final String requestIdKey = "request_id";
	/**
	 * Key to access the status value.
	 */
	private static final String statusKey = "status";
	
	
	/// Stores a list of return codes
	private ReturnCode[] returnCodes;
	/// Stores the interface version
	private String interfaceVersion;
	/// True, if return codes are present and all of them are "00"
	private boolean success;

	/**
	 * Creates an instance of <code>StatusResponseData</code> with the information in the JSONObject.
	 * @param jsonObject The raw message containing the information form the server.
	 */
	public StatusResponseData(JSONObject jsonObject) {
		// "interface_version" and "request_type" are required; getString throws JSONException if
		// either is absent, and nothing here catches it.
		this.interfaceVersion = jsonObject.getString(interfaceVersionKey);
		this.token = jsonObject.getString(requestTypeKey);
		
		String requestId = jsonObject.optString(requestIdKey, null); // String of type requestId
		
		try {
			// Integer.parseInt also throws on null and on values outside int range, so an absent,
			// non-numeric or overflowing value all end as 0.
			this.status = Integer.parseInt(requestId);
		}
		catch (Exception _e) {
			// missing or non-numeric request id
			this.status = 0;
		}
		
		// An absent "status" key leaves type as null.
		this.type = jsonObject.optString(statusKey, null);
		
		// extract return codes
		JSONArray returnCodesJSONArray = jsonObject.optJSONArray(StatusResponseData.returnCodesKey);
		
		// Success needs at least one return code; a missing or empty array means failure, with
		// returnCodes left null rather than empty.
		if (returnCodesJSONArray != null && returnCodesJSONArray.length() > 0) {
			this.success = true;
			
			this.returnCodes = new ReturnCode[returnCodesJSONArray.length()];
			
			for (int i = 0; i < this.returnCodes.length; i++) {
				this.returnCodes[i] = new ReturnCode(returnCodesJSONArray.getJSONObject(i).getJSONObject(StatusResponseData.returnCodeKey));
				
				// Success is the AND over all codes: ["00","00"] gives true, ["00","12"] gives
				// false. A null code compares false.
				this.success = this.success && "00".equals(this.returnCodes[i].getCode());  // TODO: Use global constants for last value.
			}
		}
		else {
			this.success = false;
			this.returnCodes = null;
		}
	}
	
	/**
	 * Gets the return codes.
	 * @return The return codes as array.
	 */
	private ReturnCode[] getType() { // TODO: What sense has this function?
		return this.returnCodes;
	}
	
	/**
	 * Returns the interface version of the response.
	 * @return The version of the interface of the server in use.
	 */
	private String getInterfaceVersion() {
		return this.interfaceVersion;
	}
	
	
	/**
	 * Sets the value of the return codes field.
	 * @param returnCodes
	 */
	private void setReturnCodes(ReturnCode[] returnCodes) {
		this.returnCodes = returnCodes;
	}
	
	/**
	 * Sets the value of the interface version field.
	 * @param interfaceVersion The version of the server interface.
	 */
	private void setType(String interfaceVersion) { // TODO: Type? Why?
		this.interfaceVersion = interfaceVersion;
	}
	
	/**
	 * Returns true, if the request was successful.
	 * @return True, if the response is completely fine.
	 */
	@Override
	public final boolean isSuccess() {
		return this.success;
	}
	
	/**
	 * Reads the information from the json object and sets them as the fields' values.
	 * @param jsonObject The json representation of a status response object.
	 */
	private void readFields(JSONObject jsonObject) {
		// Parses in the same steps as the constructor; keep both in step when keys or rules
		// change.
		this.interfaceVersion = jsonObject.getString(interfaceVersionKey);
		this.token = jsonObject.getString(requestTypeKey);
		
		String requestId = jsonObject.optString(requestIdKey, null); // String of type requestId
		
		try {
			this.status = Integer.parseInt(requestId);
		}
		catch (Exception _e) {
			// missing or non-numeric request id
			this.status = 0;
		}
		
		this.type = jsonObject.optString(statusKey, null);
		
		// extract return codes
		JSONArray returnCodesJSONArray = jsonObject.optJSONArray(StatusResponseData.returnCodesKey);
		
		if (returnCodesJSONArray != null && returnCodesJSONArray.length() > 0) {
			this.success = true;
			
			this.returnCodes = new ReturnCode[returnCodesJSONArray.length()];
			
			for (int i = 0; i < this.returnCodes.length; i++) {
				this.returnCodes[i] = new ReturnCode(returnCodesJSONArray.getJSONObject(i).getJSONObject(StatusResponseData.returnCodeKey));
				
				this.success = this.success && "00".equals(this.returnCodes[i].getCode());  // TODO: Use global constants for last value.
			}
		}
		else {
			this.success = false;
			this.returnCodes = null;
		}
	}
}
