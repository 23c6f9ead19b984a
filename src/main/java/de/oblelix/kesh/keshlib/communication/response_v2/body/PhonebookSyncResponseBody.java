package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Contact;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response for phonebook sync response messages.
 * 
 */
public class PhonebookSyncResponseBody extends ResponseBody {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 4883303949327178122L;

	// value key
	/** The contacts array key. */
	private final static String CONTACTS_KEY = "contacts";

	// properties
	/** the contacts. */
	private Contact[] contacts;

	/**
	 * Constructor. Create a new PhonebookSyncResponseBody and parse the
	 * contacts array.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public PhonebookSyncResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Does not call super.parse, so anything added to the base parse does not run here. contacts
	 * is null when the key is missing; a non-object entry throws and aborts construction.
	 */
	@Override
	public void parse(final JSONObject jsonObject) {
		final JSONArray contactJSONArray = jsonObject.optJSONArray(CONTACTS_KEY);
		if (contactJSONArray != null) {
			contacts = new Contact[contactJSONArray.length()];
			for (int i = 0; i < contactJSONArray.length(); i++) {
				final JSONObject cJson = contactJSONArray.getJSONObject(i);
				contacts[i] = new Contact(cJson);
			}
		}
	}

	/**
	 * Gets the contacts.
	 * 
	 * @return the contacts
	 */
	public Contact[] getContacts() {
		return contacts;
	}
}
