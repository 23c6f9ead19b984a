package de.oblelix.kesh.keshlib.communication.request;

/**
 * Carries no body, so only the session token and the common fields are sent.
 */
public final class KeepAliveRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "keep_alive";
	

	/**
	 * Creates a keep alive request.
	 * @param sessionToken a valid session token
	 */
	public KeepAliveRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
}
