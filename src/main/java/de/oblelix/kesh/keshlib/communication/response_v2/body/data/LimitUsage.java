package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LimitUsage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of limit_type as they arrive in the JSON. limitType is not checked against them, so
	 * other values pass through.
	 */
	public static final String LIMIT_TYPE_DAY_CASH = "BAREINZAHLUNG_TAG";
	public static final String LIMIT_TYPE_MONTH_DEBIT = "LASTSCHRIFT_MONAT";
	public static final String LIMIT_TYPE_DAY_DEBIT = "LASTSCHRIFT_TAG";
	public static final String LIMIT_TYPE_DAY_PROMO = "PROMO_BAREINZAHLUNG_TAG";
	public static final String LIMIT_TYPE_MONTH_IN = "UMSATZ_MONAT_IN";
	public static final String LIMIT_TYPE_MONTH_OUT = "UMSATZ_MONAT_OUT";

	private static final String LIMIT_TYPE_KEY = "limit_type";
	private static final String CURRENT_AMOUNT_KEY = "current_amount";
	private static final String MAX_AMOUNT_KEY = "max_amount";

	private String limitType;
	private Amount currentAmount;
	private Amount maxAmount;

	/**
	 * Default constructor.
	 */
	public LimitUsage() {

	}

	/**
	 * Creates a {@link LimitUsage}-object from a {@link JSONObject}.
	 *
	 * @param jsonObject
	 */
	public LimitUsage(final JSONObject jsonObject) {
		// limit_type is required. getString throws JSONException if it is missing.
		limitType = jsonObject.getString(LIMIT_TYPE_KEY);

		// Either amount may be null. A present amount without its own fields becomes 0.0 in EUR
		// through the Amount constructor.
		if (jsonObject.has(CURRENT_AMOUNT_KEY) && !jsonObject.isNull(CURRENT_AMOUNT_KEY)) {
			currentAmount = new Amount(jsonObject.getJSONObject(CURRENT_AMOUNT_KEY));
		} else {
			currentAmount = null;
		}

		if (jsonObject.has(MAX_AMOUNT_KEY) && !jsonObject.isNull(MAX_AMOUNT_KEY)) {
			maxAmount = new Amount(jsonObject.getJSONObject(MAX_AMOUNT_KEY));
		} else {
			maxAmount = null;
		}
	}

	/**
	 * Returns the limit type.
	 *
	 * @return the limit type
	 */
	public String getLimitType() {
		return limitType;
	}

	/**
	 * Returns current amount.
	 *
	 * @return the current amount
	 */
	public Amount getCurrentAmount() {
		return currentAmount;
	}

	/**
	 * Returns max amount
	 *
	 * @return the max amount
	 */
	public Amount getMaxAmount() {
		return maxAmount;
	}

	/**
	 * Sets the limit type
	 */
	public synchronized void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	/**
	 * Sets the current amount
	 */
	public synchronized void setCurrentAmount(Amount currentAmount) {
		this.currentAmount = currentAmount;
	}

	/**
	 * Sets the max ampunt
	 */
	public synchronized void setMaxAmount(Amount maxAmount) {
		this.maxAmount = maxAmount;
	}
}
