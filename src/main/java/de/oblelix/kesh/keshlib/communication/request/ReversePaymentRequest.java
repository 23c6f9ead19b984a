/*
 * Builds the reverse_payment request, whose body carries the internal transaction id of the
 * payment to reverse under internal_transaction_id.
 */
package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * {@link ReversePaymentRequest} for reversing payments.
 */
public final class ReversePaymentRequest extends KeshRequest {

    /**
     * actionName.
     */
    private static String ACTION_NAME = "reverse_payment";

    /**
     * internalTransactionIdKey.
     */
    private static final String INTERNAL_TRANSACTION_ID_KEY = "internal_transaction_id";

    /**
     * internalTransactionId.
     */
    private int internalTransactionId;
    
    /**
     * Private constructor.
     * 
     * @param sessionToken the session token
     * @param internalTransactionId the internal transaction id
     */
    private ReversePaymentRequest(final String sessionToken,
            final int internalTransactionId) {
        this.sessionToken = sessionToken;
        this.internalTransactionId = internalTransactionId;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // The id is an int and goes in as a JSON number, so id 42 gives
        // {"internal_transaction_id":42}; no range check is made, and 0 or negative ids are sent
        // as they are.
        body.put(INTERNAL_TRANSACTION_ID_KEY, this.internalTransactionId);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
