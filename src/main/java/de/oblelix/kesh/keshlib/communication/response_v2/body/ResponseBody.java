package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.AbstractResponseData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Basic response message body class.
 * 
 */
public class ResponseBody extends AbstractResponseData implements Serializable {

	private static final long serialVersionUID = -5181831252485652216L;
	/** The body key. */
	private static String BODY_KEY = "body";

	/**
	 * Constructor. Parses the body of the specified JSON object.
	 */
	public ResponseBody(final JSONObject jsonObject) {
		// The message must carry a body object; otherwise getJSONObject throws JSONException and
		// no subclass instance exists.
		final JSONObject jObj = jsonObject.getJSONObject(BODY_KEY);
		// Calls the subclass override before subclass field initializers run, so fields set in
		// parse must not have initializers.
		parse(jObj);
	}

	/**
	 * Subclasses override this method to parse message specific values.
	 * 
	 * @param jsonObject
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		// This is a base class
	}

}
