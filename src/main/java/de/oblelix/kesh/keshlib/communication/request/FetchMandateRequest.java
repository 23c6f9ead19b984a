/*
 * Defines the fetch_mandate request; it has no buildBody override, so KeshRequest sends no body
 * field.
 */
package de.oblelix.kesh.keshlib.communication.request;

public final class FetchMandateRequest extends KeshRequest {
	private static String typeName = "fetch_mandate";

	public FetchMandateRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}
	
	@Override
	public final String getRequestType() {
		// Sent as the request_type field of the top-level JSON.
		return typeName;
	}
}
