package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Send token request.
 */
public final class SendTokenRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "send_token";

    /**
     * token key.
     */
    private static final String TOKEN_KEY = "token";

    /**
     * The token.
     */
    private String token;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param token the token
     */
    public SendTokenRequest(final String sessionToken, final String token) {
        // The token is stored as given; it is not checked.
        this.token = token;
        this.sessionToken = sessionToken;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // A null token removes the key, leaving an empty body.
        body.put(TOKEN_KEY, this.token);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
