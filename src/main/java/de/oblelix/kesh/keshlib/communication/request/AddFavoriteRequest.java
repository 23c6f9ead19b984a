package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Same body shape as AddContactRequest: one egdt_nr entry.
 */
public final class AddFavoriteRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "add_favorite";
	/** The namespace for the EGDT number key */
	private static final String egdtNrKey = "egdt_nr";
	
	/** The EGDT number to be added to favorites */
	private String egdtNr;

	/**
	 * Creates an add favorite request.
	 * @param sessionToken a valid session token
	 * @param egdtNr the EGDT number to be added to favorites
	 */
	private AddFavoriteRequest(String sessionToken, String egdtNr) {
		super();
		this.egdtNr = egdtNr;
		this.sessionToken = sessionToken;
	}
	
	@Override
	public final String getRequestType() {
		return typeName;
	}
	/**
	 * A null egdtNr leaves the key out, because org.json drops keys put with null; the body is
	 * still sent, empty.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(egdtNrKey, egdtNr);
		return body;
	}
}
