package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Merchant;

import org.json.JSONObject;

/**
 * The Class MerchantInfoResponseBody.
 * 
 */
public class MerchantInfoResponseBody extends ResponseBody {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant MERCHANT_KEY. */
	private final static String MERCHANT_KEY = "merchant";

	// properties
	/** The merchant. */
	private Merchant merchant;

	/**
	 * Creates a new MerchantInfoResponseBody.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public MerchantInfoResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the merchant.
	 * 
	 * @return the merchant
	 */
	public Merchant getMerchant() {
		return merchant;
	}

	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		// merchant is null when the key is absent or holds JSON null. Any other non-object value
		// makes getJSONObject throw, so construction fails.
		merchant = jsonObject.has(MERCHANT_KEY) && !jsonObject.isNull(MERCHANT_KEY)
				? new Merchant(jsonObject.getJSONObject(MERCHANT_KEY)) : null;
	}
}
