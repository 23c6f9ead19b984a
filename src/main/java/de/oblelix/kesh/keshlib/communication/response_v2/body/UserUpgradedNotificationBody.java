package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

/**
 * User upgraded notification data.
 * 
 * 
 */
public class UserUpgradedNotificationBody extends ResponseBody {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant PHONE_NUMBER_KEY. */
	private final static String PHONE_NUMBER_KEY = "phone_number";

	/** The Constant EGDT_NR_KEY. */
	private final static String EGDT_NR_KEY = "egdt_nr";

	/** The Constant KESH_TYPE_KEY. */
	private final static String KESH_TYPE_KEY = "kesh_type";

	// property values
	/** The user upgraded notification type. */
	private static String USER_UPGRADED_NOTIFICATION_TYPE = "user_upgraded_notification";

	// properties
	/** The phone number. */
	private String phoneNumber;

	/** The account number. */
	private String accountNumber;

	/** The kesh type. */
	private String keshType;

	/**
	 * Instantiates a new user upgraded notification body.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public UserUpgradedNotificationBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/***
	 * Gets the phone number of the upgraded user.
	 * 
	 * @return the phone number
	 */
	public String getPhoneNumber() {
		// Null when the notification carries no phone_number.
		return phoneNumber;
	}

	/**
	 * Gets the new kesh account number of the user.
	 * 
	 * @return the new account number
	 */
	public String getAccountNumber() {
		// Read from egdt_nr, the same key LoginResponseBody uses for its account number. Null when
		// absent.
		return accountNumber;
	}

	/**
	 * Gets the new kesh type of the user.
	 * 
	 * @return the kesh type
	 */
	public String getKeshType() {
		return keshType;
	}

	/**
	 * All three fields are optional and read independently: each is null when its key is missing
	 * or JSON null. A partial notification still constructs, so callers must check each getter for
	 * null.
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		phoneNumber = jsonObject.has(PHONE_NUMBER_KEY) && !jsonObject.isNull(PHONE_NUMBER_KEY)
				? jsonObject.getString(PHONE_NUMBER_KEY) : null;
		accountNumber = jsonObject.has(EGDT_NR_KEY) && !jsonObject.isNull(EGDT_NR_KEY) ? jsonObject.getString(EGDT_NR_KEY)
				: null;
		keshType = jsonObject.has(KESH_TYPE_KEY) && !jsonObject.isNull(KESH_TYPE_KEY) ? jsonObject.getString(KESH_TYPE_KEY)
				: null;
	}
}
