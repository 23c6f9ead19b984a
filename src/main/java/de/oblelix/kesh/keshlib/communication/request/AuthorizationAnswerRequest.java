package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Answers an authorization with the token, its type and the chosen status, all passed through as
 * the given strings.
 */
public final class AuthorizationAnswerRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "authorization_answer";
	
	/** The namespace of the token key */
	private static String tokenKey = "token";
	
	/** The namespace of the status key */
	private static String statusKey = "status";
	
	/** The namespace of the type key */
	private static String typeKey = "type";
	
	/** The token that has to be confirmed or denied */
	private String token;
	
	/** The status of the confirmation/denial */
	private String status;
	
	/** The type of the token */
	private String type;
	
	/**
	 * Creates an authorization answer request.
	 * @param sessionToken a valid session token
	 * @param token the token that has to be confirmed or denied
	 * @param status the status of the confirmation/denial
	 * @param type the type of the token
	 */
	public AuthorizationAnswerRequest(String sessionToken, String token, String status, String type) {
		super();
		this.token = token;
		this.status = status;
		this.type = type;
		this.sessionToken = sessionToken;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * No field is checked; any that is null is left out of the body by org.json rather than sent
	 * as JSON null.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(tokenKey, token);
		body.put(statusKey, status);
		body.put(typeKey, type);
		return body;
	}
}
