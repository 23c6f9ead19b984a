package de.oblelix.kesh.keshlib.communication.request;

/**
 * Carries no body, so only the common top-level fields are sent.
 */
public final class AccountBalanceRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "account_balance";
	

	/**
	 * Creates an account balance request.
	 * @param sessionToken a valid session token
	 */
	public AccountBalanceRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
}
