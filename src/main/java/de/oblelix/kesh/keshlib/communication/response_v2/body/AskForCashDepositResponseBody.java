/*
 * Extracts a Transaction and a payment token string from a cash deposit response body, after
 * delegating to ResponseBody's parse. Both are optional: each is set only when its key exists with
 * a non-null value, and is null otherwise.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

public class AskForCashDepositResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String transactionKey = "transaction";
    private static final String paymentTokenKey = "payment_token";

    private Transaction transaction;
    private String paymentToken;

    public AskForCashDepositResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	transaction = object.has(transactionKey) && !object.isNull(transactionKey) ? new Transaction(object.getJSONObject(transactionKey)) : null;
	// Checking isNull first keeps a JSON null from reaching getString, so the token is a Java null
	// in that case.
	paymentToken = object.has(paymentTokenKey) && !object.isNull(paymentTokenKey) ? object.getString(paymentTokenKey) : null;
    }

    /**
     * @return the transaction
     */
    public Transaction getTransaction() {
	return transaction;
    }

    /**
     * @return the paymentToken
     */
    public String getPaymentToken() {
	return paymentToken;
    }
}
