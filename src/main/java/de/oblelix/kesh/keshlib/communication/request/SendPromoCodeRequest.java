package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Send promo code request.
 */
public final class SendPromoCodeRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "send_promo_code";

    /**
     * promo code key.
     */
    private static final String PROMO_CODE_KEY = "promo_code";

    /**
     * The promo code.
     */
    private String promoCode;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param promoCode the promo code
     */
    public SendPromoCodeRequest(final String sessionToken,
            final String promoCode) {
        // The promo code is stored as given; it is not trimmed or checked.
        this.promoCode = promoCode;
        this.sessionToken = sessionToken;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // A null promo code removes the key, leaving an empty body.
        body.put(PROMO_CODE_KEY, this.promoCode);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
