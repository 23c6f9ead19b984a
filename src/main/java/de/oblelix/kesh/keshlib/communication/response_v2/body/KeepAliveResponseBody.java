/*
 * Reads the session token from a keep-alive response after ResponseBody's parse.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

public class KeepAliveResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;
    private static final String sessionTokenKey = "session_token";

    private String sessionToken;

    public KeepAliveResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);
	// The token is required: getString throws JSONException if the key is missing.
	sessionToken = object.getString(sessionTokenKey);
    }

    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
	return sessionToken;
    }

}
