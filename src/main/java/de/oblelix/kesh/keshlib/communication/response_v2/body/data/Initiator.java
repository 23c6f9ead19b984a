package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The party that started a request, built from JSON only. There is no no-arg constructor and no
 * setter.
 */
public class Initiator implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String IMAGE_ID_KEY = "image_id";
	private static final String INITIATOR_NAME_KEY = "initiator_name";
	private static final String EGDT_NR_KEY = "egdt_nr";
	private static final String WEBSHOP_URL_KEY = "webshop_url";
	private static final String SHOP_ID_KEY = "shop_id";
	private static final String SHOP_CUSTOMER_SESSION_KEY = "shop_customer_session";

	private int imageId;
	private String initiatorName;
	private String accountNumber;
	private String webshopUrl;
	private String shopId;
	private String shopCustomerSession;

	/**
	 * Creates a {@link Initiator}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public Initiator(final JSONObject jsonObject) {
		// -1 when image_id is missing or null. A present non-numeric value gives 0 from optInt.
		if (jsonObject.has(IMAGE_ID_KEY) && !jsonObject.isNull(IMAGE_ID_KEY)) {
			imageId = jsonObject.optInt(IMAGE_ID_KEY);
		} else {
			imageId = -1;
		}

		// Name and egdt_nr are required, and getString throws JSONException when either is
		// missing. The egdt_nr value is stored as the account number.
		initiatorName = jsonObject.getString(INITIATOR_NAME_KEY);
		accountNumber = jsonObject.getString(EGDT_NR_KEY);

		// Webshop URL, shop id and shop customer session are optional. Each may be null.
		if (jsonObject.has(WEBSHOP_URL_KEY) && !jsonObject.isNull(WEBSHOP_URL_KEY)) {
			webshopUrl = jsonObject.getString(WEBSHOP_URL_KEY);
		} else {
			webshopUrl = null;
		}

		if (jsonObject.has(SHOP_ID_KEY) && !jsonObject.isNull(SHOP_ID_KEY)) {
			shopId = jsonObject.getString(SHOP_ID_KEY);
		} else {
			shopId = null;
		}

		if (jsonObject.has(SHOP_CUSTOMER_SESSION_KEY) && !jsonObject.isNull(SHOP_CUSTOMER_SESSION_KEY)) {
			shopCustomerSession = jsonObject.getString(SHOP_CUSTOMER_SESSION_KEY);
		} else {
			shopCustomerSession = null;
		}
	}

	/**
	 * Returns the image id
	 * 
	 * @return image id
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * Returns the initiator name
	 * 
	 * @return initiatorName
	 */
	public String getInitiatorName() {
		return initiatorName;
	}

	/**
	 * Returns the account number
	 * 
	 * @return the account number
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns the webshop url
	 * 
	 * @return the webshop url
	 */
	public String getWebshopUrl() {
		return webshopUrl;
	}

	/**
	 * Returns the Shop ID
	 * 
	 * @return The shop id
	 */
	public String getShopId() {
		return shopId;
	}

	/**
	 * Returns the Shop-Customer-Session
	 * 
	 * @return the shopCustomerSession
	 */
	public String getShopCustomerSession() {
		return shopCustomerSession;
	}
}
