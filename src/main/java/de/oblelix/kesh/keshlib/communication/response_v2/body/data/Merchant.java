package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManager;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A merchant as listed to the user, with contact data, category, status, location and an optional
 * address.
 */
public class Merchant implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Known category values. The category is stored as received and is not checked against them.
	 */
	public static final String CATEGORY_SERVICE = "SERVICE";
	public static final String CATEGORY_SHOPPING = "SHOPPING";
	public static final String CATEGORY_LEISURE = "LEISURE_TIME";
	public static final String CATEGORY_HEALTH = "HEALTH";
	public static final String CATEGORY_GASTRONOMY = "GASTRONOMY";

	/**
	 * Known status values. The status is stored as received and is not checked against them.
	 */
	public static final String STATUS_ACTIVE = "ACTIVE";
	public static final String STATUS_SOON = "SOON";
	public static final String STATUS_NEW = "NEW";
	public static final String STATUS_INACTIVE = "INACTIVE";
	public static final String STATUS_HIDDEN = "HIDDEN";

	private static final String EGDT_NR_KEY = "egdt_nr";
	private static final String PHONE_NUMBER_KEY = "phone_number";
	private static final String IMAGE_ID_KEY = "image_id";
	private static final String COMPANY_NAME_KEY = "company_name";
	private static final String COMPANY_ADD_NAME_KEY = "company_add_name";
	private static final String CATEGORY_KEY = "category";
	private static final String ACCEPTS_CASH_DEPOSIT_KEY = "accepts_cash_deposit";
	private static final String IS_KESH_POINT_KEY = "is_kesh_point";
	private static final String HOMEPAGE_KEY = "homepage";
	private static final String OPENING_TIMES_KEY = "opening_times";
	private static final String STATUS_KEY = "status";
	private static final String BUSINESS_PHONE_NUMBER_KEY = "business_phone_number";
	private static final String FAX_NUMBER_KEY = "fax_number";
	private static final String ADDRESS_KEY = "address";
	private static final String LATITUDE_KEY = "latitude";
	private static final String LONGITUDE_KEY = "longitude";
	private static final String PAYPOINTS_ENABLED_KEY = "paypoints_enabled";

	private String accountNumber;
	private String phoneNumber;
	private int imageId;
	private String companyName;
	private String companyAddName;
	private String category;
	private boolean acceptsCashDeposit;
	private boolean keshPoint;
	private String homepage;
	private String openingTimes;
	private String status;
	private String businessPhoneNumber;
	private String faxNumber;
	private Address address;
	private double longitude;
	private double latitude;
	private boolean paypointsEnabled;

	/**
	 * Default constructor.
	 */
	public Merchant() {

	}

	/**
	 * Creates a {@link Merchant}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public Merchant(final JSONObject jsonObject) {
		// egdt_nr, phone_number, company_name, category and status are required, and getString
		// throws JSONException if any is missing. The egdt_nr value is stored as the account
		// number.
		accountNumber = jsonObject.getString(EGDT_NR_KEY);
		phoneNumber = jsonObject.getString(PHONE_NUMBER_KEY);
		companyName = jsonObject.getString(COMPANY_NAME_KEY);
		category = jsonObject.getString(CATEGORY_KEY);
		// Absent cash-deposit and kesh-point flags read as false.
		acceptsCashDeposit = jsonObject.optBoolean(ACCEPTS_CASH_DEPOSIT_KEY, false);
		keshPoint = jsonObject.optBoolean(IS_KESH_POINT_KEY, false);
		status = jsonObject.getString(STATUS_KEY);
		// Missing coordinates default to 0.0, which cannot be told apart from a real position at 0
		// degrees.
		longitude = jsonObject.optDouble(LONGITUDE_KEY, 0.0);
		latitude = jsonObject.optDouble(LATITUDE_KEY, 0.0);

		// The following text fields are optional. A JSON null becomes a Java null rather than
		// going through getString.
		if (jsonObject.has(COMPANY_ADD_NAME_KEY) && !jsonObject.isNull(COMPANY_ADD_NAME_KEY)) {
			companyAddName = jsonObject.getString(COMPANY_ADD_NAME_KEY);
		} else {
			companyAddName = null;
		}

		if (jsonObject.has(HOMEPAGE_KEY) && !jsonObject.isNull(HOMEPAGE_KEY)) {
			homepage = jsonObject.getString(HOMEPAGE_KEY);
		} else {
			homepage = null;
		}

		if (jsonObject.has(OPENING_TIMES_KEY) && !jsonObject.isNull(OPENING_TIMES_KEY)) {
			openingTimes = jsonObject.getString(OPENING_TIMES_KEY);
		} else {
			openingTimes = null;
		}

		if (jsonObject.has(BUSINESS_PHONE_NUMBER_KEY) && !jsonObject.isNull(BUSINESS_PHONE_NUMBER_KEY)) {
			businessPhoneNumber = jsonObject.getString(BUSINESS_PHONE_NUMBER_KEY);
		} else {
			businessPhoneNumber = null;
		}

		if (jsonObject.has(FAX_NUMBER_KEY) && !jsonObject.isNull(FAX_NUMBER_KEY)) {
			faxNumber = jsonObject.getString(FAX_NUMBER_KEY);
		} else {
			faxNumber = null;
		}

		// A present address must hold every required Address key. Otherwise the JSONException from
		// Address stops this constructor too.
		if (jsonObject.has(ADDRESS_KEY) && !jsonObject.isNull(ADDRESS_KEY)) {
			address = new Address(jsonObject.getJSONObject(ADDRESS_KEY));
		} else {
			address = null;
		}

		// NO_IMAGE_ID marks a merchant without an image. The no-arg constructor leaves 0.
		imageId = jsonObject.optInt(IMAGE_ID_KEY, AbstractKeshServiceManager.NO_IMAGE_ID);

		// An absent paypoints flag reads as false.
		paypointsEnabled = jsonObject.optBoolean(PAYPOINTS_ENABLED_KEY, false);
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
	 * Returns the phone number.
	 * 
	 * @return the phone number
	 */
	public String getPhoneNumber() {
		return phoneNumber;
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
	 * Returns the company name.
	 * 
	 * @return the company name
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Returns the additional company name.
	 * 
	 * @return the additional company name
	 */
	public String getCompanyAddName() {
		return companyAddName;
	}

	/**
	 * Returns the category.
	 * 
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Returns true if merchant accept cash deposits, otherwise false
	 * 
	 * @return if accepts cash deposits
	 */
	public boolean acceptsCashDeposit() {
		return acceptsCashDeposit;
	}

	/**
	 * Returns true if merchant is kesh point
	 * 
	 * @return is kesh point
	 */
	public boolean isKeshPoint() {
		return keshPoint;
	}

	/**
	 * Returns the homepage.
	 * 
	 * @return the homepage
	 */
	public String getHomepage() {
		return homepage;
	}

	/**
	 * Returns the opening times.
	 * 
	 * @return the opening times
	 */
	public String getOpeningTimes() {
		return openingTimes;
	}

	/**
	 * Returns the status.
	 * 
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Returns the business phone number.
	 * 
	 * @return the business phone number
	 */
	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	/**
	 * Returns the fax number.
	 * 
	 * @return the fax number
	 */
	public String getFaxNumber() {
		return faxNumber;
	}

	/**
	 * Returns the address
	 * 
	 * @return address
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * Returns the longitude.
	 * 
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Returns the latitude.
	 * 
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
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
	 * Sets the phone number.
	 * 
	 * @param phoneNumber
	 *            - contains the phone number
	 */
	public synchronized void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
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
	 * Sets the company name.
	 * 
	 * @param companyName
	 *            - contains the company name
	 */
	public synchronized void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Sets the additional company name.
	 * 
	 * @param companyAddName
	 *            - contains the additional company name
	 */
	public synchronized void setCompanyAddName(String companyAddName) {
		this.companyAddName = companyAddName;
	}

	/**
	 * Sets the category.
	 * 
	 * @param category
	 *            - contains the category
	 */
	public synchronized void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Sets the accepts cash deposit flag.
	 * 
	 * @param acceptsCashDeposit
	 *            - contains the accepts cash deposit flag
	 */
	public synchronized void setAcceptsCashDeposit(boolean acceptsCashDeposit) {
		this.acceptsCashDeposit = acceptsCashDeposit;
	}

	/**
	 * Sets the is kesh point flag.
	 * 
	 * @param keshPoint
	 *            - contains the is kesh point flag
	 */
	public synchronized void setKeshPoint(boolean keshPoint) {
		this.keshPoint = keshPoint;
	}

	/**
	 * Sets the homepage.
	 * 
	 * @param homepage
	 *            - contains the homepage
	 */
	public synchronized void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	/**
	 * Sets the opening times.
	 * 
	 * @param openingTimes
	 *            - contains the opening times
	 */
	public synchronized void setOpeningTimes(String openingTimes) {
		this.openingTimes = openingTimes;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            - contains the status
	 */
	public synchronized void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the business phone number.
	 * 
	 * @param businessPhoneNumber
	 *            - contains the business phone number
	 */
	public synchronized void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	/**
	 * Sets the fax number.
	 * 
	 * @param faxNumber
	 *            - contains the fax number
	 */
	public synchronized void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	/**
	 * Sets the address.
	 * 
	 * @param address
	 *            - contains the address
	 */
	public synchronized void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Sets the longitude.
	 * 
	 * @param longitude
	 *            - contains the longitude
	 */
	public synchronized void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Sets the latitude.
	 * 
	 * @param latitude
	 *            - contains the latitude
	 */
	public synchronized void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * False unless paypoints_enabled was true in the JSON or the flag was set later.
	 */
	public boolean isPaypointsEnabled() {
		return paypointsEnabled;
	}

	public void setPaypointsEnabled(boolean paypointsEnabled) {
		this.paypointsEnabled = paypointsEnabled;
	}
}
