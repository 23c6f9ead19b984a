/*
 * Logout request that only sets the session token inherited from KeshRequest and adds no buildBody
 * of its own, so the body comes from KeshRequest.
 */
package de.oblelix.kesh.keshlib.communication.request;

/**
 * Logout request
 */
public final class LogoutRequest extends KeshRequest {

    /**
     * ACTION-NAME.
     */
    private static String ACTION_NAME = "logout_user";

    /**
     * @param sessionToken the session token
     */
    public LogoutRequest(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
