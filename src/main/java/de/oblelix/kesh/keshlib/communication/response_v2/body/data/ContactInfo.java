package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Email and phone number of a user. Both keys are required in the JSON.
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String EMAIL_KEY = "email";
	private static final String PHONE_NUMBER_KEY = "phone_number";

	private String email;
	private String phoneNumber;

	/**
	 * Default constructor.
	 */
	public ContactInfo() {

	}

	/**
	 * Creates a {@link ContactInfo}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public ContactInfo(final JSONObject jsonObject) {
		// getString throws JSONException if either key is missing.
		email = jsonObject.getString(EMAIL_KEY);
		phoneNumber = jsonObject.getString(PHONE_NUMBER_KEY);
	}

	/**
	 * Returns the email.
	 * 
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Returns the phoneNumber.
	 * 
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Sets the email.
	 * 
	 * @param email
	 *            - contains the email
	 */
	public synchronized void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Sets the phone number.
	 * 
	 * @param phoneNumber
	 *            - contains the phone number
	 */
	public synchronized void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
