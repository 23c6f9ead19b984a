/*
 * Holds the Transaction sent back when a payment is confirmed. It is built from the transaction
 * key once ResponseBody's parse has run, and it is null whenever that key is missing or holds JSON
 * null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

public class ConfirmPaymentResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String transactionKey = "transaction";

    private Transaction transaction;

    public ConfirmPaymentResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	transaction = object.has(transactionKey) && !object.isNull(transactionKey) ? new Transaction(object.getJSONObject(transactionKey)) : null;
    }

    /**
     * @return the transaction
     */
    public Transaction getTransaction() {
	return transaction;
    }

}
