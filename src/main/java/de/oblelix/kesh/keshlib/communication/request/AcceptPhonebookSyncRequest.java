package de.oblelix.kesh.keshlib.communication.request;

/**
 * Sends no body; the request consists only of the common fields added by KeshRequest.
 */
public final class AcceptPhonebookSyncRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "accept_phonebook_sync";
	

	/**
	 * Creates an accept phonebook sync request.
	 * @param sessionToken a valid session token
	 */
	private AcceptPhonebookSyncRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
}
