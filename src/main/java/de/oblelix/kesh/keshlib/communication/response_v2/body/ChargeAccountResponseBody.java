/*
 * Carries the Transaction from a charge-account response. After ResponseBody parses its share,
 * parse builds the transaction from the transaction key, or leaves it null when the key is absent
 * or JSON null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;

import org.json.JSONObject;

public class ChargeAccountResponseBody extends ResponseBody {

    private static final long serialVersionUID = -159095261937986747L;

    private static final String transactionKey = "transaction";

    private Transaction transaction;

    public ChargeAccountResponseBody(JSONObject object) {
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
