package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Merchant info request
 */
public final class MerchantInfoRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "merchant_info";

    /**
     * egdt nr key.
     */
    private static final String EGDT_NR_KEY = "egdt_nr";

    /**
     * phone number key.
     */
    private static final String PHONE_NUMBER_KEY = "phone_number";

    /**
     * The egdt number.
     */
    private String egdtNr;

    /**
     * The phone number.
     */
    private String phoneNumber;

    /**
     * Private constructor.
     *
     * @param sessionToken the session token
     * @param egdtNr the egdt number (optional)
     * @param phoneNumber the phone number (optional)
     */
    private MerchantInfoRequest(final String sessionToken, final String egdtNr,
            final String phoneNumber) {
        // The constructor is private; only code inside this class can create an instance. Both
        // lookup keys are optional.
        this.sessionToken = sessionToken;
        this.egdtNr = egdtNr;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // The egdt number takes precedence. If both are given, only egdt_nr is sent. If neither is
        // given, the body is an empty object.
        if (this.egdtNr != null) {
            body.put(EGDT_NR_KEY, this.egdtNr);
        } else if (this.phoneNumber != null) {
            body.put(PHONE_NUMBER_KEY, this.phoneNumber);
        }

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
