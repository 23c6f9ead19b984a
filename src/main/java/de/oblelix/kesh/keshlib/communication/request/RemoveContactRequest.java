package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Remove contact request
 */
public final class RemoveContactRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "remove_contact";

    /**
     * egdt nr key.
     */
    private static final String EGDT_NR_KEY = "egdt_nr";

    /**
     * The egdt number.
     */
    private String egdtNr;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param egdtNr the egdt-nr
     */
    public RemoveContactRequest(final String sessionToken, final String egdtNr) {
        // Neither value is checked here; both may be null.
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
