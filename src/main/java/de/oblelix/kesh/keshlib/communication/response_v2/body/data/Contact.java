package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user as seen from the contact list, with merchant, contact-list and favorite flags. Only
 * kesh_type and egdt_nr are required; all other fields fall back to defaults.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String FIRST_NAME_KEY = "first_name";
	private static final String LAST_NAME_KEY = "last_name";
	private static final String USER_ID_KEY = "user_id";
	private static final String IMAGE_ID_KEY = "image_id";
	private static final String KESH_TYPE_KEY = "kesh_type";
	private static final String IS_MERCHANT_KEY = "is_merchant";
	private static final String PHONE_NUMBER_KEY = "phone_number";
	private static final String EGDT_NR_KEY = "egdt_nr";
	private static final String IS_ON_CONTACT_LIST_KEY = "is_on_contact_list";
	private static final String IS_FAVORITE_KEY = "is_favorite";
	private static final String COMPANY_NAME_KEY = "company_name";

	private String firstName;
	private String lastName;
	private int userId;
	private int imageId;
	private String keshType;
	private boolean merchant;
	private String phoneNumber;
	private String accountNumber;
	private boolean onContactList;
	private boolean favorite;
	private String companyName;

	/**
	 * Default constructor.
	 */
	public Contact() {

	}

	/**
	 * Creates a {@link Contact}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public Contact(final JSONObject jsonObject) {
		// optInt gives 0 when the user id is missing or not numeric.
		userId = jsonObject.optInt(USER_ID_KEY);
		keshType = jsonObject.getString(KESH_TYPE_KEY);
		// An absent merchant flag reads as false.
		merchant = jsonObject.optBoolean(IS_MERCHANT_KEY, false);
		// The egdt_nr value is stored as the account number. Like kesh_type, getString throws
		// JSONException if it is absent.
		accountNumber = jsonObject.getString(EGDT_NR_KEY);

		// First name, last name and company name are optional. A JSON null stays a Java null
		// instead of going through getString.
		if (jsonObject.has(FIRST_NAME_KEY) && !jsonObject.isNull(FIRST_NAME_KEY)) {
			firstName = jsonObject.getString(FIRST_NAME_KEY);
		} else {
			firstName = null;
		}

		if (jsonObject.has(LAST_NAME_KEY) && !jsonObject.isNull(LAST_NAME_KEY)) {
			lastName = jsonObject.getString(LAST_NAME_KEY);
		} else {
			lastName = null;
		}
		if (jsonObject.has(COMPANY_NAME_KEY) && !jsonObject.isNull(COMPANY_NAME_KEY)) {
			companyName = jsonObject.getString(COMPANY_NAME_KEY);
		} else {
			companyName = null;
		}

		// -1 marks a contact without an image. The no-arg constructor leaves 0 instead.
		imageId = jsonObject.optInt(IMAGE_ID_KEY, -1);

		if (jsonObject.has(PHONE_NUMBER_KEY) && !jsonObject.isNull(PHONE_NUMBER_KEY)) {
			phoneNumber = jsonObject.getString(PHONE_NUMBER_KEY);
		} else {
			phoneNumber = null;
		}

		// Absent contact-list and favorite flags read as false.
		onContactList = jsonObject.optBoolean(IS_ON_CONTACT_LIST_KEY, false);
		favorite = jsonObject.optBoolean(IS_FAVORITE_KEY, false);
	}

	/**
	 * Returns the first name.
	 * 
	 * @return the first name
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Returns the last name.
	 * 
	 * @return the last name
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Returns the user id.
	 * 
	 * @return the user id
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * Returns the image id.
	 * 
	 * @return the image id
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * Returns the kesh type
	 * 
	 * @return the kesh type
	 */
	public String getKeshType() {
		return keshType;
	}

	/**
	 * Returns true if contact is merchant, otherwise false
	 * 
	 * @return is merchant
	 */
	public boolean isMerchant() {
		return merchant;
	}

	/**
	 * Returns the phone number.
	 * 
	 * @return the phone number
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Returns the account number.
	 * 
	 * @return the account number
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns true if is on contact list, otherwise false
	 * 
	 * @return is onContactList
	 */
	public boolean isOnContactList() {
		return onContactList;
	}

	/**
	 * Returns true if is contact is favorite, otherwise false
	 * 
	 * @return is favorite
	 */
	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * Returns the company name
	 * 
	 * @return the company name
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Sets the first name.
	 * 
	 * @param firstName
	 *            - contains the first name
	 */
	public synchronized void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Sets the last name.
	 * 
	 * @param lastName
	 *            - contains the last name
	 */
	public synchronized void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param userId
	 *            - contains the user id
	 */
	public synchronized void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Sets the image id.
	 * 
	 * @param imageId
	 *            - contains the image id
	 */
	public synchronized void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Sets the kesh type.
	 * 
	 * @param keshType
	 *            - contains the kesh type
	 */
	public synchronized void setKeshType(String keshType) {
		this.keshType = keshType;
	}

	/**
	 * Sets true if is merchant, other wise false.
	 * 
	 * @param merchant
	 *            - contains is merchant or not
	 */
	public synchronized void setMerchant(boolean merchant) {
		this.merchant = merchant;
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

	/**
	 * Sets the account number.
	 * 
	 * @param accountNumber
	 *            - contains the account number
	 */
	public synchronized void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Sets true if on contact list otherwise false
	 * 
	 * @param onContactList
	 *            - contains if is on contact list
	 */
	public synchronized void setOnContactList(boolean onContactList) {
		this.onContactList = onContactList;
	}

	/**
	 * Sets true if is favorite otherwise false
	 * 
	 * @param favorite
	 *            - contains if is favorite
	 */
	public synchronized void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Sets the compay name of a merchant
	 * 
	 * @param companyName
	 */
	public synchronized void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
