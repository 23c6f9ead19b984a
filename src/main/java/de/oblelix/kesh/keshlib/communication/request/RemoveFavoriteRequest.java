package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Remove favorite request.
 */
public final class RemoveFavoriteRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "remove_favorite";

    /**
     * egdt nr key.
     */
    private static final String EGDT_NR_KEY = "egdt_nr";

    /**
     * The egdt-nr.
     */
    private String egdtNr;

    /**
     * Private constructor.
     *
     * @param sessionToken the session token
     * @param egdtNr the egdt-nr
     */
    private RemoveFavoriteRequest(final String sessionToken, final String egdtNr) {
        // The constructor is private, so only code inside this class can create an instance.
        this.egdtNr = egdtNr;
        this.sessionToken = sessionToken;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // A null egdt number removes the key, leaving an empty body.
        body.put(EGDT_NR_KEY, this.egdtNr);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
