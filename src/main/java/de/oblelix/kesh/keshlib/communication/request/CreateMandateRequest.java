package de.oblelix.kesh.keshlib.communication.request;

/**
 * No body; only the session token and the other common fields are sent.
 */
public final class CreateMandateRequest extends KeshRequest {
	
	/** The type to be used when building requests */
	private static String typeName = "create_mandate";
	

	/**
	 * Creates a create mandate request.
	 * @param sessionToken a valid session token
	 */
	public CreateMandateRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
}
