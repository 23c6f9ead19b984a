package de.oblelix.kesh.keshlib.communication.response_v2.factory;

import de.oblelix.kesh.keshlib.communication.ResponseHeader;
import de.oblelix.kesh.keshlib.communication.response_v2.StatusResponseData;

import org.json.JSONObject;

/**
 * Class that can be used to parse the header of a JSON response of the v2 interface.
 *
 */
public final class ResponseHeaderParser extends de.oblelix.kesh.keshlib.communication.ResponseParser {

	@Override
	public final ResponseHeader parseHeader(JSONObject json) {
		// Missing required header fields make this call throw JSONException.
		return new StatusResponseData(json);
	}

}
