package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

/**
 * The response body for send promo code requests, holding an optional message text.
 */
public class SendPromoCodeResponseBody extends ResponseBody {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant MESSAGE_KEY. */
	private final static String MESSAGE_KEY = "message";

	// property values
	/** The message. */
	private String message;

	/**
	 * Creates a new SendPromoCodeResponseBody.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public SendPromoCodeResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Skips super.parse. message is null when the key is absent or holds JSON null.
	 */
	@Override
	public void parse(final JSONObject jsonObject) {
		message = jsonObject.has(MESSAGE_KEY) && !jsonObject.isNull(MESSAGE_KEY) ? jsonObject.getString(MESSAGE_KEY)
				: null;
	}

}
