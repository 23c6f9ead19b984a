package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Natural order is by value first, then by currency ignoring case.
 */
public class Amount implements Serializable, Comparable<Amount> {

	private static final long serialVersionUID = 1L;

	public static final String FIELD_VALUE = "value";
	public static final String FIELD_CCY = "currency";

	private double value;
	private String currency;

	/**
	 * Default constructor.
	 */
	public Amount() {

	}

	/**
	 * Constructor to create an {@link Amount} from a value and a currency-string.
	 *
	 * @param value
	 * 		the value
	 * @param currency
	 * 		currency string
	 */
	public Amount(double value, String currency) {
		this.value = value;
		this.currency = currency;
	}

	/**
	 * Creates an {@link Amount}-object from a {@link JSONObject}.
	 *
	 * @param jsonObject
	 * 		the {@link JSONObject}
	 */
	public Amount(final JSONObject jsonObject) {
		// A missing or unconvertible value becomes 0.0, so an absent amount cannot be told apart
		// from zero.
		value = jsonObject.optDouble(FIELD_VALUE, 0.00);

		// A missing or null currency falls back to the currency of Locale.GERMANY, "EUR".
		if (jsonObject.has(FIELD_CCY) && !jsonObject.isNull(FIELD_CCY)) {
			currency = jsonObject.getString(FIELD_CCY);
		} else {
			currency = Currency.getInstance(Locale.GERMANY).getCurrencyCode();
		}
	}

	/**
	 * Returns the value.
	 *
	 * @return the value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Returns the currency.
	 *
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * Sets the value.
	 */
	public synchronized void setValue(double value) {
		this.value = value;
	}

	/**
	 * Sets the currency.
	 */
	public synchronized void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Amount) {
			Amount other = (Amount) object;

			if (((Double) value).equals(other.value) && currency.equalsIgnoreCase(other.currency)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The currency is lower-cased so "eur" and "EUR" hash alike, in line with compareToIgnoreCase.
	 * A null currency throws NullPointerException here.
	 */
	@Override
	public int hashCode() {
		return ((Double) value).hashCode() ^ currency.toLowerCase().hashCode();
	}

	@Override
	public int compareTo(Amount another) {
		// Uses < and > rather than Double.compare, so 0.0 and -0.0 tie and fall through to the
		// currency comparison.
		int result = value > another.value ? +1 : value < another.value ? -1 : 0;

		if (result == 0) {
			result = currency.compareToIgnoreCase(another.currency);
		}

		return result;
	}
}
