package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

/**
 * Request payment request.
 */
public final class RequestPaymentRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "request_payment";

    /**
     * egdt nr key.
     */
    private static final String EGDT_NR_KEY = "egdt_nr";

    /**
     * phone number key.
     */
    private static final String PHONE_NUMBER_KEY = "phone_number";

    /**
     * amount key.
     */
    private static final String AMOUNT_KEY = "amount";

    /**
     * description key.
     */
    private static final String DESCRIPTION_KEY = "description";

    /**
     * paypoint id key.
     */
    private static final String PAYPOINT_ID_KEY = "paypoint_id";

    /**
     * egdt number.
     */
    private String egdtNr;

    /**
     * phone number.
     */
    private String phoneNumber;

    /**
     * description.
     */
    private String description;

    /**
     * amount.
     */
    private Amount amount;

    /**
     * paypoint id.
     */
    private int paypointId;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param egdtNr the egdt number
     * @param phoneNumber the phone number
     * @param description the description
     * @param paypointId the paypoint id
     * @param amount the amount
     */
    public RequestPaymentRequest(final String sessionToken,
            final String egdtNr, final String phoneNumber,
            final String description, final int paypointId,
            final Amount amount) {
        // The amount is only stored here. A null amount fails later, in buildBody, not at
        // construction.
        this.egdtNr = egdtNr;
        this.phoneNumber = phoneNumber;
        this.description = description;
        this.paypointId = paypointId;
        this.amount = amount;
        this.sessionToken = sessionToken;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // A null egdt number or phone number is left out. If both are given, both are sent.
        body.put(EGDT_NR_KEY, this.egdtNr);
        body.put(PHONE_NUMBER_KEY, this.phoneNumber);
        body.put(DESCRIPTION_KEY, this.description);
        // A negative paypoint id leaves the key out; 0 is still sent.
        if (this.paypointId >= 0) {
            body.put(PAYPOINT_ID_KEY, this.paypointId);
        }

        // The amount is nested, e.g. "amount": {"value": 12.5, "currency": "EUR"}. A null amount
        // throws NullPointerException here.
        JSONObject amountJson = new JSONObject();
        amountJson.put("value", amount.getValue());
        amountJson.put("currency", amount.getCurrency());
        body.put(AMOUNT_KEY, amountJson);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
