package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

/**
 * Send money request.
 */
public final class SendMoneyRequest extends KeshRequest {

    /**
     * actionName.
     */
    private static String ACTION_NAME = "send_money";

    /**
     * {@link #egdtNr} key.
     */
    private static final String EGDT_NR_KEY = "egdt_nr";

    /**
     * {@link #phoneNumber} key.
     */
    private static final String PHONE_NUMBER_KEY = "phone_number";

    /**
     * {@link #value} and {@link #currency} key.
     */
    private static final String AMOUNT_KEY = "amount";

    /**
     * {@link #description} key.
     */
    private static final String DESCRIPTION_KEY = "description";

    /**
     * {@link #externalTransactionId} key.
     */
    private static final String EXTERNAL_TRANSACTION_ID_KEY = "external_transaction_id";

    /**
     * {@link #externalPictureUrl} key.
     */
    private static final String EXTERNAL_PICTURE_URL_KEY = "external_picture_url";

    /**
     * {@link #paypointId} key.
     */
    private static final String PAYPOINT_ID_KEY = "paypoint_id";

    /**
     * The recipient's egdt number.
     */
    private final String egdtNr;

    /**
     * The recipient's phone number.
     */
    private final String phoneNumber;

    /**
     * The value of this transaction.
     */
    private final double value;

    /**
     * The currency of this transaction.
     */
    private final String currency;

    /**
     * An optional description for this transaction.
     */
    private final String description;

    /**
     * An optional id for external reference of this transaction.
     */
    private final String externalTransactionId;

    /**
     * An optional url to the picture for external reference of this transaction.
     */
    private final String externalPictureUrl;

    /**
     * The paypoint id. A negative value leaves it out of the request.
     */
    private final int paypointId;

    /**
     * Constructor for send money requests.
     *
     * @param sessionToken the session token
     * @param egdtNr the recipient's egdt number
     * @param phoneNumber the recipient's phone number
     * @param amount the amount
     * @param description an optional description for this transaction
     * @param paypointId the paypoint id
     * @param externalTransactionId an optional id for external reference for this transaction.
     * @param externalPictureUrl an optional url to the picture for external reference for this transaction.
     */
    public SendMoneyRequest(final String sessionToken, final String egdtNr,
            final String phoneNumber, final Amount amount,
            final String description, final int paypointId,
            final String externalTransactionId,
            final String externalPictureUrl) {
        // Only the amount is used right away; the other values are stored as given.
        this.sessionToken = sessionToken;
        this.egdtNr = egdtNr;
        this.phoneNumber = phoneNumber;
        // amount must be non-null, or the constructor throws NullPointerException. Only its value
        // and currency are kept.
        this.value = amount.getValue();
        this.currency = amount.getCurrency();
        this.description = description;
        this.externalTransactionId = externalTransactionId;
        this.externalPictureUrl = externalPictureUrl;
        this.paypointId = paypointId;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // Null values drop their keys. If both the egdt number and the phone number are given,
        // both are sent.
        body.put(EGDT_NR_KEY, this.egdtNr);
        body.put(PHONE_NUMBER_KEY, this.phoneNumber);

        JSONObject amount = new JSONObject();
        // The value is a double, so decimal amounts such as 0.1 are binary approximations. With
        // org.json, a NaN or infinite value makes put throw JSONException.
        amount.put("value", this.value);
        amount.put("currency", this.currency);
        body.put(AMOUNT_KEY, amount);

        // Optional fields that are null are left out of the body.
        body.put(DESCRIPTION_KEY, this.description);
        body.put(EXTERNAL_TRANSACTION_ID_KEY, this.externalTransactionId);
        body.put(EXTERNAL_PICTURE_URL_KEY, this.externalPictureUrl);

        // A negative paypoint id leaves the key out; 0 is still sent.
        if (this.paypointId >= 0) {
            body.put(PAYPOINT_ID_KEY, this.paypointId);
        }

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
