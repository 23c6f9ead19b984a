package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Save push identifier request
 */
public final class SavePushIdentifierRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "save_push_identifier";

    /**
     * push identifier key.
     */
    private static final String PUSH_IDENTIFIER_KEY = "push_identifier";

    /**
     * The push identifier.
     */
    private String pushIdentifier;

    /**
     * Private constructor.
     *
     * @param sessionToken the session token
     * @param pushIdentifier the push identifier, null will use the constant text
     * 'push_is_not_desired_by_user'
     */
    private SavePushIdentifierRequest(final String sessionToken,
            final String pushIdentifier) {
        // The constructor is private, so only code inside this class can create an instance.
        this.sessionToken = sessionToken;
        // Null becomes the constant text, so the key is always sent. An empty string is kept as
        // is.
        this.pushIdentifier = pushIdentifier != null ? pushIdentifier
                : "push_is_not_desired_by_user";
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        body.put(PUSH_IDENTIFIER_KEY, this.pushIdentifier);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
