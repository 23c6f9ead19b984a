package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import org.json.JSONObject;

/**
 * Send money unknown number request.
 */
public final class SendMoneyUnknownNumberRequest extends KeshRequest {

    /**
     * actionName.
     */
    private static String ACTION_NAME = "send_money_unknown_number";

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
     * Constructor for send money unknown number requests.
     *
     * @param sessionToken the session token
     * @param phoneNumber the recipient's phone number
     * @param amount the amount
     * @param description an optional description for this transaction
     * @param externalTransactionId an optional id for external reference for this transaction.
     * @param externalPictureUrl an optional url to the picture for external reference for this transaction.
     */
    public SendMoneyUnknownNumberRequest(final String sessionToken,
            final String phoneNumber, final Amount amount,
            final String description, final String externalTransactionId,
            final String externalPictureUrl) {
        // amount must be non-null, or the constructor throws NullPointerException. Only its value
        // and currency are kept.
        this.sessionToken = sessionToken;
        this.phoneNumber = phoneNumber;
        this.value = amount.getValue();
        this.currency = amount.getCurrency();
        this.description = description;
        this.externalTransactionId = externalTransactionId;
        this.externalPictureUrl = externalPictureUrl;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // No egdt number or paypoint id is sent; the phone number alone identifies the recipient.
        // A null phone number drops the key.
        body.put(PHONE_NUMBER_KEY, this.phoneNumber);

        JSONObject amount = new JSONObject();
        // The value is a double, so decimal amounts are binary approximations. With org.json, a
        // NaN or infinite value makes put throw JSONException.
        amount.put("value", this.value);
        amount.put("currency", this.currency);
        body.put(AMOUNT_KEY, amount);

        // Optional fields that are null are left out of the body.
        body.put(DESCRIPTION_KEY, this.description);
        body.put(EXTERNAL_TRANSACTION_ID_KEY, this.externalTransactionId);
        body.put(EXTERNAL_PICTURE_URL_KEY, this.externalPictureUrl);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
