package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

/**
 * Response body for (initial) login requests.
 * 
 */
public class LoginResponseBody extends ResponseBody {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -9220293031525352884L;

	// value keys
	/** The Constant SESSION_TOKEN_KEY. */
	private final static String SESSION_TOKEN_KEY = "session_token";

	/** The Constant USER_ID_KEY. */
	private final static String USER_ID_KEY = "user_id";

	/** The Constant EGDT_NR_KEY. */
	private final static String EGDT_NR_KEY = "egdt_nr";

	/** The Constant KESH_TYPE_KEY. */
	private final static String KESH_TYPE_KEY = "kesh_type";

	/** The Constant ACCOUNT_BLOCKED_KEY. */
	private final static String ACCOUNT_BLOCKED_KEY = "account_blocked";

	/** The Constant IS_MERCHANT_KEY. */
	private final static String IS_MERCHANT_KEY = "is_merchant";

	/** The Constant INITIAL_PIN_KEY. */
	private final static String INITIAL_PIN_KEY = "initial_pin";

	/** The Constant ACC_PROOFED_KEY. */
	private final static String ACC_PROOFED_KEY = "acc_proofed";

	/** The Constant SMS_CONFIRMED_KEY. */
	private final static String SMS_CONFIRMED_KEY = "sms_confirmed";

	/** The Constant AGB_ACCEPTED_KEY. */
	private final static String AGB_ACCEPTED_KEY = "agb_accepted";

	/** The Constant TELEPHONEBOOK_SYNC_ACCEPTED_KEY. */
	private final static String TELEPHONEBOOK_SYNC_ACCEPTED_KEY = "telephonebook_sync_accepted";

	/** The Constant HAS_SEPA_MANDATE_KEY. */
	private final static String HAS_SEPA_MANDATE_KEY = "has_sepa_mandate";

	/** The Constant ONE_CT_TRANSFERRED_KEY. */
	private final static String ONE_CT_TRANSFERRED_KEY = "one_ct_transferred";

	/** The Constant MUST_CONFIRM_NEW_PHONE_NUMBER_KEY. */
	private final static String MUST_CONFIRM_NEW_PHONE_NUMBER_KEY = "must_confirm_new_phone_number";

	/** The first type code. */
	private static String typeCodeFirst = "10";

	/** The second type code. */
	private static String typeCodeSecond = "11";

	// properties
	/** The session token. */
	private String sessionToken;

	/** The customer id. */
	private int customerId;

	/** The account number. */
	private String accountNumber;

	/** The kesh type. */
	private String keshType;

	/** The blocked. */
	private boolean blocked;

	/** The merchant. */
	private boolean merchant;

	/** The initial pin. */
	private boolean initialPin;

	/** The account proofed. */
	private boolean accountProofed;

	/** The sms code confirmed. */
	private boolean smsCodeConfirmed;

	/** The terms and conditions accepted. */
	private boolean termsAndConditionsAccepted;

	/** The phonebook sync accepted. */
	private boolean phonebookSyncAccepted;

	/** The sepa mandate. */
	private boolean sepaMandate;

	/** The one cent transferred. */
	private boolean oneCentTransferred;

	/** The must confirm new phone number. */
	private boolean mustConfirmNewPhoneNumber;

	/**
	 * Constructor.
	 * 
	 * @param jsonObject
	 */
	public LoginResponseBody(final JSONObject jsonObject) {
		// parse runs inside this super call, before this class's field initializers. Fields
		// assigned in parse must keep having no initializer, or the parsed values would be reset
		// right after.
		super(jsonObject);
	}

	/**
	 * session_token, egdt_nr and kesh_type are read with getString, so a missing one throws
	 * JSONException and no body is created. user_id defaults to 0 and every flag defaults to false
	 * when its key is absent.
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		sessionToken = jsonObject.getString(SESSION_TOKEN_KEY);
		// optInt also converts a numeric string such as "42". Any other value gives 0.
		customerId = jsonObject.optInt(USER_ID_KEY, 0);
		accountNumber = jsonObject.getString(EGDT_NR_KEY);
		keshType = jsonObject.getString(KESH_TYPE_KEY);
		// optBoolean also accepts the strings "true" and "false"; anything else gives the false
		// default.
		blocked = jsonObject.optBoolean(ACCOUNT_BLOCKED_KEY, false);
		merchant = jsonObject.optBoolean(IS_MERCHANT_KEY, false);
		initialPin = jsonObject.optBoolean(INITIAL_PIN_KEY, false);
		accountProofed = jsonObject.optBoolean(ACC_PROOFED_KEY, false);
		smsCodeConfirmed = jsonObject.optBoolean(SMS_CONFIRMED_KEY, false);
		termsAndConditionsAccepted = jsonObject.optBoolean(AGB_ACCEPTED_KEY, false);
		phonebookSyncAccepted = jsonObject.optBoolean(TELEPHONEBOOK_SYNC_ACCEPTED_KEY, false);
		sepaMandate = jsonObject.optBoolean(HAS_SEPA_MANDATE_KEY, false);
		oneCentTransferred = jsonObject.optBoolean(ONE_CT_TRANSFERRED_KEY, false);
		mustConfirmNewPhoneNumber = jsonObject.optBoolean(MUST_CONFIRM_NEW_PHONE_NUMBER_KEY, false);
	}

	/**
	 * Gets the session token.
	 * 
	 * @return the session token
	 */
	public String getSessionToken() {
		// Construction fails without session_token, so an instance never exists without one having
		// been read.
		return sessionToken;
	}

	/**
	 * Gets the customer id.
	 * 
	 * @return the customer id
	 */
	public int getCustomerId() {
		return customerId;
	}

	/**
	 * Gets the account number.
	 * 
	 * @return the account number
	 */
	public String getAccountNumber() {
		// Read from egdt_nr; required in the same way as the session token.
		return accountNumber;
	}

	/**
	 * Gets the kesh type.
	 * 
	 * @return the kesh type
	 */
	public String getKeshType() {
		return keshType;
	}

	/**
	 * Checks if is blocked.
	 * 
	 * @return true, if is blocked
	 */
	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * Checks if is merchant.
	 * 
	 * @return true, if is merchant
	 */
	public boolean isMerchant() {
		return merchant;
	}

	/**
	 * Checks if is initial pin.
	 * 
	 * @return true, if is initial pin
	 */
	public boolean isInitialPin() {
		return initialPin;
	}

	/**
	 * Checks if is account proofed.
	 * 
	 * @return true, if is account proofed
	 */
	public boolean isAccountProofed() {
		return accountProofed;
	}

	/**
	 * Checks for sms code confirmed.
	 * 
	 * @return true, if successful
	 */
	public boolean hasSMSCodeConfirmed() {
		return smsCodeConfirmed;
	}

	/**
	 * Checks for accepted terms and conditions.
	 * 
	 * @return true, if successful
	 */
	public boolean hasAcceptedTermsAndConditions() {
		return termsAndConditionsAccepted;
	}

	/**
	 * Checks for phonebook sync accepted.
	 * 
	 * @return true, if successful
	 */
	public boolean hasPhonebookSyncAccepted() {
		return phonebookSyncAccepted;
	}

	/**
	 * Checks for SEPA mandate.
	 * 
	 * @return true, if successful
	 */
	public boolean hasSEPAMandate() {
		return sepaMandate;
	}

	/**
	 * Checks if is one cent transfered.
	 * 
	 * @return true, if is one cent transfered
	 */
	public boolean isOneCentTransfered() {
		return oneCentTransferred;
	}

	/**
	 * Must confirm new phone number.
	 * 
	 * @return true, if successful
	 */
	public synchronized boolean mustConfirmNewPhoneNumber() {
		return mustConfirmNewPhoneNumber;
	}

}
