package de.oblelix.kesh.keshlib.communication.response_v2.factory;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.ErrorFactory;
import de.oblelix.kesh.keshlib.communication.response_v2.ReturnCodesErrorData;

import org.json.JSONObject;

/**
 * Factory to create an error data container based on the json input, specialized for the v2 interface.
 *
 */
public final class ErrorDataFactory extends ErrorFactory {
	/* (non-Javadoc)
	 * @see de.oblelix.kesh.keshlib.communication.ErrorFactory#parseError(org.json.JSONObject)
	 */
	@Override
	public final AbstractErrorData parseError(JSONObject data) {		
		// Input without a "return_codes" array makes this throw instead of returning an error
		// object.
		return new ReturnCodesErrorData(data);
	}

	/* (non-Javadoc)
	 * @see de.oblelix.kesh.keshlib.communication.ErrorFactory#createError(java.lang.String, java.lang.String)
	 */
	@Override
	public final AbstractErrorData createError(String type, String message) {
		// Always wraps exactly one return code, so getErrorCode and getMessage return these two
		// arguments.
		return new ReturnCodesErrorData(type, message);
	}
}
