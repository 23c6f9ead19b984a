package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Postal address read from a response. Every field except the address addon is required in the
 * JSON.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String STREET_KEY = "street";
	private static final String HOUSE_NUMBER_KEY = "house_number";
	private static final String ADDRESS_ADDON_KEY = "address_addon";
	private static final String POST_CODE_KEY = "post_code";
	private static final String CITY_KEY = "city";
	private static final String COUNTRY_CODE_KEY = "country_code";

	private String street;
	private String houseNumber;
	private String addressAddon;
	private String postCode;
	private String city;
	private String countryCode;

	/**
	 * Default constructor.
	 */
	public Address() {

	}

	/**
	 * Creates an {@link Address}-object from a {@link JSONObject}.
	 *
	 * @param jsonObject
	 */
	public Address(final JSONObject jsonObject) {
		// getString throws JSONException when a key is absent, so street, house number, post code,
		// city and country code must all be present.
		street = jsonObject.getString(STREET_KEY);
		houseNumber = jsonObject.getString(HOUSE_NUMBER_KEY);
		postCode = jsonObject.getString(POST_CODE_KEY);
		city = jsonObject.getString(CITY_KEY);
		countryCode = jsonObject.getString(COUNTRY_CODE_KEY);

		// The addon is optional. A JSON null also yields a Java null instead of going through
		// getString.
		if (jsonObject.has(ADDRESS_ADDON_KEY) && !jsonObject.isNull(ADDRESS_ADDON_KEY)) {
			addressAddon = jsonObject.getString(ADDRESS_ADDON_KEY);
		} else {
			addressAddon = null;
		}
	}

	/**
	 * Returns the street.
	 *
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * Returns the house number.
	 *
	 * @return the house number
	 */
	public String getHouseNumber() {
		return houseNumber;
	}

	/**
	 * Returns the addition to address.
	 *
	 * @return the addition to address
	 */
	public String getAddressAddon() {
		return addressAddon;
	}

	/**
	 * Returns the postcode.
	 *
	 * @return the postcode
	 */
	public String getPostCode() {
		return postCode;
	}

	/**
	 * Returns the city.
	 *
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Returns the countrycode.
	 *
	 * @return the countrycode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Sets the street.
	 */
	public synchronized void setStreet(String street) {
		this.street = street;
	}

	/**
	 * Sets the house number.
	 */
	public synchronized void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	/**
	 * Sets the addition to address.
	 */
	public synchronized void setAddressAddon(String addressAddon) {
		this.addressAddon = addressAddon;
	}

	/**
	 * Sets the postcode.
	 */
	public synchronized void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * Sets the city.
	 */
	public synchronized void setCity(String city) {
		this.city = city;
	}

	/**
	 * Sets the country code.
	 */
	public synchronized void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Combines the stored data to a human-readable address-string to be displayed to the user
	 *
	 * @return the Address
	 */
	public String getAddressString() {
		// Format is "street houseNumber, postCode city". The addon and country code are left out,
		// and a null field prints as "null".
		return street + " " + houseNumber + ", " + postCode + " " + city;
	}
}
