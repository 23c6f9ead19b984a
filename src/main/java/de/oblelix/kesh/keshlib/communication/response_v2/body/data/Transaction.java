package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import de.oblelix.kesh.keshlib.util.Formatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class holds one transaction executed on a KESH account<br>
 * <br>
 * Transactions are ordered by {@link Transaction#getTransactionDate()} and
 * considered equal when their {@link Transaction#getTransactionId()} matches.
 * 
 */
public class Transaction implements Serializable, Comparable<Transaction> {

	/**
	 * The ID rule in equals means every transaction without an internal ID (-1) equals every other
	 * such transaction.
	 */
	private static final long serialVersionUID = 1L;

	private static final String EGDT_NR = "egdt_nr";
	private static final String INTERNAL_TRANSACTION_ID = "internal_transaction_id";
	private static final String IS_REVERSABLE = "is_reversable";
	private static final String TRANSACTION_DATE = "transaction_date";
	private static final String AMOUNT = "amount";
	private static final String FEE_AMOUNT = "fee_amount";
	private static final String STATUS = "status";
	private static final String TYPE = "type";
	private static final String DISPLAY_TEXT = "display_text";
	private static final String DESCRIPTION = "description";
	private static final String IMAGE_ID = "image_id";
	private static final String PAYPOINT_ID = "paypoint_id";
	private static final String PAYPOINT_NAME = "paypoint_name";

	/**
	 * Values returned by getStatus; compare them with equals against these constants.
	 */
	public static final String TRANSACTION_STATE_ACCEPTED = "accepted";
	public static final String TRANSACTION_STATE_DECLINED = "declined";
	public static final String TRANSACTION_STATE_PENDING = "pending";
	public static final String TRANSACTION_STATE_REVERSED = "reversed";

	/**
	 * Short type codes as sent by the server and returned by getType. They differ only in letters,
	 * so compare with equals.
	 */
	public static final String TRANSACTION_TYPE_P2P = "T";
	public static final String TRANSACTION_TYPE_INCOMING_REF = "IT";
	public static final String TRANSACTION_TYPE_INCOMING_EXT = "IF";
	public static final String TRANSACTION_TYPE_OUTGOING_EXT = "OT";
	public static final String TRANSACTION_TYPE_CASH_DEPOSIT_REG = "D";
	public static final String TRANSACTION_TYPE_PURCHASE = "P";
	public static final String TRANSACTION_TYPE_ATM_DEPOSIT = "GI";
	public static final String TRANSACTION_TYPE_ATM_CASHOUT = "GO";
	public static final String TRANSACTION_TYPE_REVERSAL = "R";
	public static final String TRANSACTION_TYPE_PROMO = "Q";
	public static final String TRANSACTION_TYPE_WEBSHOP = "W";
	public static final String TRANSACTION_TYPE_CHARGE = "B";
	public static final String TRANSACTION_TYPE_BIRTHDAY = "BP";

	/**
	 * The account number for which the transaction was executed
	 */
	private String accountNumber;
	/**
	 * The internal transaction ID, -1 if not present
	 */
	private int transactionId;
	/**
	 * Flag that indicates whether or not the transaction is reversable
	 */
	private boolean reversable;
	/**
	 * Date and time of transaction
	 */
	private Date transactionDate;
	/**
	 * The transaction amount, parsed from a required JSON object.
	 */
	private Amount amount;
	/**
	 * Special indication for fee amounts
	 */
	private Amount feeAmount;
	/**
	 * The status of the transaction
	 */
	private String status;
	/**
	 * Indication of the type of the transaction
	 */
	private String type;
	/**
	 * Text which can be presented to the user
	 */
	private String displayText;
	/**
	 * Defines internal description of the transaction
	 */
	private String description;
	/**
	 * ID of the type image (icon) to be displayed
	 */
	private int imageId;
	/**
	 * The Internal ID of the paypoint
	 */
	private int paypointId;
	/**
	 * The display name of the paypoint
	 */
	private String paypointName;

	public Transaction() {
		// empty constructor
	}

	/**
	 * Required keys: egdt_nr, transaction_date, amount, fee_amount, status, type and display_text.
	 * Any of them missing makes getString or getJSONObject throw JSONException. Optional keys get
	 * defaults: the ID, image ID and paypoint ID become -1, reversable becomes false, and
	 * description and paypoint name become null.
	 */
	public Transaction(JSONObject json) {
		accountNumber = json.getString(EGDT_NR);
		// optInt also falls back to -1 when the value cannot be read as a number.
		transactionId = json.optInt(INTERNAL_TRANSACTION_ID, -1);
		reversable = json.optBoolean(IS_REVERSABLE, false);
		// transaction_date must be present, but an unparsable value is only logged and leaves
		// transactionDate null. compareTo does not accept such an object.
		String tmpDate = json.getString(TRANSACTION_DATE);
		try {
			transactionDate = Formatter.getDate(tmpDate);
		} catch (ParseException e) {
			e.printStackTrace();
			transactionDate = null;
		}
		amount = new Amount(json.getJSONObject(AMOUNT));
		// fee_amount is required in the same way as amount; its absence aborts construction even
		// when no fee applies.
		feeAmount = new Amount(json.getJSONObject(FEE_AMOUNT));
		status = json.getString(STATUS);
		type = json.getString(TYPE);
		displayText = json.getString(DISPLAY_TEXT);
		// Absent and JSON-null values are treated alike, both giving null.
		description = json.has(DESCRIPTION) && !json.isNull(DESCRIPTION) ? json
				.getString(DESCRIPTION) : null;
		imageId = json.optInt(IMAGE_ID, -1);
		paypointId = json.optInt(PAYPOINT_ID, -1);
		paypointName = json.has(PAYPOINT_NAME) && !json.isNull(PAYPOINT_NAME) ? json
				.getString(PAYPOINT_NAME) : null;
	}

	/**
	 * Return KESH account number
	 * 
	 * @return The account number corresponding to this transaction
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns the transaction ID
	 * 
	 * @return The ID of this transaction
	 */
	public int getTransactionId() {
		return transactionId;
	}

	/**
	 * Indicates whether or not the transaction can be reversed<br>
	 * <br>
	 * 
	 * @return <b>true</b> if transaction is reversable<br>
	 *         <b>false</b> otherwise
	 */
	public boolean isReversable() {
		return reversable;
	}

	/**
	 * Returns the date of the transaction
	 * 
	 * @return The date the transaction was exectued
	 */
	public Date getTransactionDate() {
		return transactionDate;
	}

	/**
	 * Returns the {@link Amount} of the transaction
	 * 
	 * @return The transaction amount
	 */
	public Amount getAmount() {
		return amount;
	}

	/**
	 * Special indication for fee amounts<br>
	 * <br>
	 * 
	 * @return Fee amount of this transaction
	 */
	public Amount getFeeAmount() {
		return feeAmount;
	}

	/**
	 * Returns the status of this transaction<br>
	 * <br>
	 * 
	 * @return {@link #TRANSACTION_STATE_ACCEPTED} if the transaction was
	 *         accepted<br>
	 *         {@link #TRANSACTION_STATE_DECLINED} if the transaction was
	 *         declined<br>
	 *         {@link #TRANSACTION_STATE_PENDING} if the transaction was treated
	 *         as pending<br>
	 *         {@link #TRANSACTION_STATE_REVERSED} if the transaction was
	 *         reversed
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Returns the transaction type<br>
	 * <br>
	 * 
	 * @return {@link #TRANSACTION_TYPE_P2P} for KESH<br>
	 *         {@link #TRANSACTION_TYPE_INCOMING_REF} for incoming IBAN
	 *         transaction<br>
	 *         {@link #TRANSACTION_TYPE_INCOMING_EXT} for incoming external
	 *         transaction (from another clearing platform)<br>
	 *         {@link #TRANSACTION_TYPE_OUTGOING_EXT} for outgoing IBAN
	 *         transaction<br>
	 *         {@link #TRANSACTION_TYPE_CASH_DEPOSIT_REG} for Cash deposit<br>
	 *         {@link #TRANSACTION_TYPE_PURCHASE} for any kind of purchase to
	 *         external account<br>
	 *         {@link #TRANSACTION_TYPE_ATM_DEPOSIT} for deposit from ATM KESH<br>
	 *         {@link #TRANSACTION_TYPE_ATM_CASHOUT} for cash-out to ATM KESH<br>
	 *         {@link #TRANSACTION_TYPE_REVERSAL} for reverted transaction<br>
	 *         {@link #TRANSACTION_TYPE_PROMO} for promo event transaction<br>
	 *         {@link #TRANSACTION_TYPE_WEBSHOP} for webshop transaction<br>
	 *         {@link #TRANSACTION_TYPE_CHARGE} for self-charge account action<br>
	 *         {@link #TRANSACTION_TYPE_BIRTHDAY} for internally credit balance<br>
	 */
	public String getType() {
		return type;
	}

	/**
	 * Returns the display text for this transaction<br>
	 * <br>
	 * Text which can be presented to the user<br>
	 * 
	 * @return A String representing the display text for this transaction
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * Returns the description of the transaction<br>
	 * <br>
	 * 
	 * @return The transaction description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the image ID
	 * 
	 * @return The ID of the image to display in the client representing this
	 *         transaction
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * Sets the KESH account number for which the transaction was executed
	 * 
	 * @param accountNumber
	 *            The accountNumber for which the transaction was executed
	 */
	public synchronized void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Sets the transactionId
	 * 
	 * @param transactionId
	 *            The transactionId to set
	 */
	public synchronized void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Sets the reversable
	 * 
	 * @param reversable
	 *            <b>true</b> if the transaction is reversable<br>
	 *            <b>false</b> otherwise
	 */
	public synchronized void setReversable(boolean reversable) {
		this.reversable = reversable;
	}

	/**
	 * Sets the transactionDate
	 * 
	 * @param transactionDate
	 *            The transactionDate to set
	 */
	public synchronized void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Sets the amount
	 * 
	 * @param amount
	 *            The amount to set
	 */
	public synchronized void setAmount(Amount amount) {
		this.amount = amount;
	}

	/**
	 * Sets the feeAmount
	 * 
	 * @param feeAmount
	 *            The feeAmount to set
	 */
	public synchronized void setFeeAmount(Amount feeAmount) {
		this.feeAmount = feeAmount;
	}

	/**
	 * Sets the status
	 * 
	 * @param status
	 *            The status to set
	 */
	public synchronized void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the type
	 * 
	 * @param type
	 *            The type to set
	 */
	public synchronized void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets the displayText
	 * 
	 * @param displayText
	 *            The displayText to set
	 */
	public synchronized void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * Sets the description
	 * 
	 * @param description
	 *            The description to set
	 */
	public synchronized void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the imageId
	 * 
	 * @param imageId
	 *            The imageId to set
	 */
	public synchronized void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Returns the paypointID
	 * 
	 * @return The paypointID
	 */
	public int getPaypointId() {
		return paypointId;
	}

	/**
	 * Sets the paypointID
	 * 
	 * @param paypointId
	 *            The paypointID
	 */
	public void setPaypointId(int paypointId) {
		this.paypointId = paypointId;
	}

	/**
	 * Returns the display name of the paypoint
	 * 
	 * @return A string denoting where the transaction was executed at
	 */
	public String getPaypointName() {
		return paypointName;
	}

	/**
	 * Sets the display name of the paypoint
	 * 
	 * @param paypointName
	 *            A string denoting where the transaction was executed at
	 */
	public void setPaypointName(String paypointName) {
		this.paypointName = paypointName;
	}

	/**
	 * Orders by date in ascending order, oldest first. Both dates must be non-null, or this throws
	 * NullPointerException. The ordering ignores the ID, so two different transactions with the
	 * same timestamp compare as 0 without being equal, and a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(Transaction another) {
		return getTransactionDate().compareTo(another.getTransactionDate());
	}

	/**
	 * Equality depends only on transactionId; amount, date, status and every other field are
	 * ignored. null or a non-Transaction always gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Transaction))
			return false;
		else if (((Transaction) o).getTransactionId() == transactionId)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		return transactionId;
	}
}
