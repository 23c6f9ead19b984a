/*
 * Defines the fetch_mandate_preview request, which sends no body, only the top-level fields that
 * KeshRequest adds to every request.
 */
package de.oblelix.kesh.keshlib.communication.request;

public final class FetchMandatePreviewRequest extends KeshRequest {
	private static String typeName = "fetch_mandate_preview";

	/**
	 * A null token leaves the session_token field out of the message.
	 */
	public FetchMandatePreviewRequest(String sessionToken) {
		super();
		this.sessionToken = sessionToken;
	}
	
	@Override
	public final String getRequestType() {
		return typeName;
	}
	
}
