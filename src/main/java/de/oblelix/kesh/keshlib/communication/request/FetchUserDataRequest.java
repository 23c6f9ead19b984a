package de.oblelix.kesh.keshlib.communication.request;

/**
 * Carries no body, so only the session token and the common fields are sent.
 */
public final class FetchUserDataRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "fetch_user_data";
	
	/**
	 * Creates a fetch user data request.
	 * @param sessionToken a valid session token
	 */
	public FetchUserDataRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	
	@Override
	public final String getRequestType() {
		return typeName;
	}
}
