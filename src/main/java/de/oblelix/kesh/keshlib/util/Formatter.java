package de.oblelix.kesh.keshlib.util;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates the server exchanges with the library, both ways with one pattern, and
 * amounts for display.
 */
public final class Formatter {

	/** The pattern of every date the server sends or receives. */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private Formatter() {
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
	}

	public static Date getDate(String date) throws ParseException {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date);
	}

	/**
	 * @return the amount with its currency in German notation, e.g. "12,50 €"
	 */
	public static String formatAmount(Amount amount) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);
		format.setCurrency(Currency.getInstance(amount.getCurrency()));
		return format.format(amount.getValue());
	}
}
