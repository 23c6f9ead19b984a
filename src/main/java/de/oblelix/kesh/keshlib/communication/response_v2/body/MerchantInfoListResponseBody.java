package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Merchant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class MerchantInfoListResponseBody.
 * 
 */
public class MerchantInfoListResponseBody extends ResponseBody {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant MERCHANTS_KEY. */
	private final static String MERCHANTS_KEY = "merchants";

	// properties
	/** The merchants. */
	private Merchant[] merchants;

	/**
	 * Creates a new MerchantInfoListResponseBody.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public MerchantInfoListResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the merchants.
	 * 
	 * @return the merchants
	 */
	public Merchant[] getMerchants() {
		return merchants;
	}

	/**
	 * merchants is null when the key is missing or not an array. Unlike the paypoint and
	 * transaction lists, a single non-object entry throws out of the constructor instead of being
	 * skipped.
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		final JSONArray array = jsonObject.optJSONArray(MERCHANTS_KEY);
		if (array != null) {
			merchants = new Merchant[array.length()];
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws for a non-object entry, so no slot is left unfilled on
				// return.
				merchants[i] = new Merchant(array.getJSONObject(i));
			}
		}
	}
}
