package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Both passwords travel in the body; KeshRequest logs the full request JSON at FINEST, which
 * includes them.
 */
public final class ChangePasswordRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "change_password";
	
	/** Namespace of the passwordOld key */
	private static final String passwordOldKey = "password_old";
	
	/** Namespace of the passwordNew key */
	private static final String passwordNewKey = "password_new";
	
	/** Current password */
	private String passwordOld;
	
	/** New password */
	private String passwordNew;
	

	/**
	 * Creates a change password request.
	 * @param sessionToken a valid session token
	 * @param passwordOld the current password
	 * @param passwordNew the new password
	 */
	public ChangePasswordRequest(String sessionToken, String passwordOld,
			String passwordNew) {
		super();
		this.sessionToken = sessionToken;
		this.passwordOld = passwordOld;
		this.passwordNew = passwordNew;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	/**
	 * A null value drops its key from the body under org.json rules.
	 */
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(passwordOldKey, passwordOld);
		body.put(passwordNewKey, passwordNew);
		return body;
	}
}
