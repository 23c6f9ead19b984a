package de.oblelix.kesh.keshlib.communication.request;

/**
 * Carries no body, so only the session token and the common fields are sent.
 */
public final class ListGroupsRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "list_groups";


	/**
	 * Creates a list groups request.
	 * @param sessionToken a valid session token
	 */
	public ListGroupsRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
}
