/*
 * Parses a daily closing result: the last closing time as a Date, a closing id and transaction
 * count, the total amount and fee, and the list of included transactions. parse calls
 * ResponseBody's parse, then converts the timestamp with Formatter.getDate and builds nested
 * Amount and Transaction objects. The getters return these values as stored.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;
import de.oblelix.kesh.keshlib.util.Formatter;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateDailyClosingResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String lastClosingTimeKey = "last_closing_time";
    private static final String closingIdKey = "closing_id";
    private static final String totalAmountKey = "total_amount";
    private static final String totalCountKey = "total_count";
    private static final String totalFeeKey = "total_fee";
    private static final String totalTransactionsKey = "total_transactions";

    private Date lastClosingTime;
    private int closingId;
    private Amount totalAmount;
    private Amount totalFee;
    private int totalCount;
    private Transaction[] totalTransactions;

    public GenerateDailyClosingResponseBody(JSONObject object) {
	super(object);

    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	String date;
	if ((date = object.optString(lastClosingTimeKey)) != null) {
	    try {
		lastClosingTime = Formatter.getDate(date);
	    } catch (ParseException e) {
		lastClosingTime = null;
		e.printStackTrace();
	    }
	} else {
	    lastClosingTime = null;
	}

	// optInt falls back to 0 when the key is missing or its value cannot be read as a number, so 0
	// stands for both an absent and a zero value.
	closingId = object.optInt(closingIdKey, 0);
	totalCount = object.optInt(totalCountKey, 0);

	totalAmount = object.has(totalAmountKey) && !object.isNull(totalAmountKey) ? new Amount(object.getJSONObject(totalAmountKey)) : null;
	totalFee = object.has(totalFeeKey) && !object.isNull(totalFeeKey) ? new Amount(object.getJSONObject(totalFeeKey)) : null;

	JSONArray transactions;
	// Without a transactions array the field is not assigned and stays null, whereas an empty
	// array gives a zero-length array.
	if ((transactions = object.optJSONArray(totalTransactionsKey)) != null) {
	    totalTransactions = new Transaction[transactions.length()];
	    for (int i = 0; i < transactions.length(); i++) {
		// Each element must be a JSON object; getJSONObject throws JSONException otherwise, and no
		// per-element recovery is done here, unlike the list bodies.
		totalTransactions[i] = new Transaction(transactions.getJSONObject(i));
	    }
	}

    }

    /**
     * @return the lastClosingTime
     */
    public Date getLastClosingTime() {
	return lastClosingTime;
    }

    /**
     * @return the closingId
     */
    public int getClosingId() {
	return closingId;
    }

    /**
     * @return the totalAmount
     */
    public Amount getTotalAmount() {
	return totalAmount;
    }

    /**
     * @return the totalFee
     */
    public Amount getTotalFee() {
	return totalFee;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
	return totalCount;
    }

    /**
     * @return the totalTransactions
     */
    public Transaction[] getTotalTransactions() {
	return totalTransactions;
    }
}
