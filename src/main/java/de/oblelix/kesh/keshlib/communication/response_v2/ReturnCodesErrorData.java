package de.oblelix.kesh.keshlib.communication.response_v2;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container class for trivial error.
 *
 */
public final class ReturnCodesErrorData extends AbstractErrorData {
	
	// keys within the json object
	/**
	 * Key for the returnCodes array.
	 */
	private static final String returnCodesKey = "return_codes";
	/**
	 * Key for the return code (sub) field in the returnCodes array.
	 */
	private static final String returnCodeKey = "return_code";
	
	/// Contains all available return codes in the error data object.
	private ReturnCode[] returnCodes;
	
	/**
	 * Creates a ReturnCodesErrorData object from its json representation.
	 * @param returnCodesErrorData A JSONObject containing the informations within a ReturnCodesErrorData.
	 */
	public ReturnCodesErrorData(JSONObject returnCodesErrorData) {		
		// getJSONArray throws JSONException when "return_codes" is missing or is not an array, so
		// such input fails construction instead of giving an empty list.
		JSONArray returnCodesJSONArray = returnCodesErrorData.getJSONArray(ReturnCodesErrorData.returnCodesKey);
		
		this.returnCodes = new ReturnCode[returnCodesJSONArray.length()];
		
		for (int i = 0; i < this.returnCodes.length; i++) {
			// Each element must be an object that wraps its code under "return_code"; one element
			// without it aborts the whole parse.
			this.returnCodes[i] = new ReturnCode(returnCodesJSONArray.getJSONObject(i).getJSONObject(ReturnCodesErrorData.returnCodeKey));
		}
	}
	
	/**
	 * Creates a ReturnCodesErrorData object holding a single return code.
	 * @param type The code of the containing return code.
	 * @param message The message of the containing return code.
	 */
	public ReturnCodesErrorData(String type, String message) {
		this.returnCodes = new ReturnCode[1];
		this.returnCodes[0] = new ReturnCode(type, message);	
	}

	/* (non-Javadoc)
	 * @see de.oblelix.kesh.keshlib.communication.AbstractErrorData#getErrorCode()
	 */
	@Override
	public final String getErrorCode() {
		// An empty "return_codes" array is accepted, so code and message can be null. Only the
		// first entry is ever reported.
		if (this.returnCodes.length > 0) {
			return this.returnCodes[0].getCode();
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see de.oblelix.kesh.keshlib.communication.AbstractErrorData#getMessage()
	 */
	@Override
	public final String getMessage() {
		if (this.returnCodes.length > 0) {
			return this.returnCodes[0].getMessage();
		}
		
		return null;
	}
	
	/**
	 * Returns the error codes.
	 * @return An array of Return codes.
	 */
	private ReturnCode[] getReturnCodes() {
		return this.returnCodes;
	}
}
