package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * The body holds a single egdt_nr entry naming the contact to add.
 */
public final class AddContactRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "add_contact";
	
	/** The namespace for the egdt number key */
	private static final String egdtNrKey = "egdt_nr";
	
	/** The EGDT number of the contact to be added */
	private String egdtNr;
	

	/**
	 * Creates an add contact request.
	 * @param sessionToken a valid session token
	 * @param egdtNr the EGDT number of the contact to be added
	 */
	public AddContactRequest(String sessionToken, String egdtNr) {
		super();
		this.egdtNr = egdtNr;
		this.sessionToken = sessionToken;
	}

	
	@Override
	public final String getRequestType() {
		return typeName;
	}
	/**
	 * With org.json, putting a null egdtNr removes the key, so the body is then sent as an empty
	 * object.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(egdtNrKey, egdtNr);
		return body;
	}
}
