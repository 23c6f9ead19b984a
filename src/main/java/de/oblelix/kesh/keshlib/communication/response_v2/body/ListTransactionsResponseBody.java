package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Transaction;
import de.oblelix.kesh.keshlib.util.Formatter;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The response body for list transactions requests.
 *
 */
public class ListTransactionsResponseBody extends ResponseBody {

	private static final long serialVersionUID = 1L;

	// value key
	/** The Constant CURRENT_PAGE_KEY. */
	private final static String CURRENT_PAGE_KEY = "current_page";

	/** The Constant PER_PAGE_KEY. */
	private final static String PER_PAGE_KEY = "per_page";

	/** The Constant TOTAL_ENTRIES_KEY. */
	private final static String TOTAL_ENTRIES_KEY = "total_entries";

	/** The Constant LAST_UPDATE_KEY. */
	private final static String LAST_UPDATE_KEY = "last_update";

	/** The Constant TRANSACTIONS_KEY. */
	private final static String TRANSACTIONS_KEY = "transactions";

	/** The current page. */
	private int currentPage;

	/** The entries per page. */
	private int entriesPerPage;

	/** The total entries. */
	private int totalEntries;

	/** The last update. */
	private Date lastUpdate;

	/** The transactions. */
	private Transaction[] transactions;

	/**
	 * Constructor.
	 * 
	 * @param jsonObject
	 */
	public ListTransactionsResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Paging values fall back to page 1, 1 entry per page and 0 total entries when a key is
	 * missing or not numeric.
	 */
	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);

		currentPage = jsonObject.optInt(CURRENT_PAGE_KEY, 1);
		entriesPerPage = jsonObject.optInt(PER_PAGE_KEY, 1);
		totalEntries = jsonObject.optInt(TOTAL_ENTRIES_KEY, 0);
		String dateString = null;
		// lastUpdate stays null when last_update is missing or Formatter cannot parse it. A parse
		// failure only prints the stack trace and does not stop the rest of the body from loading.
		if (jsonObject.has(LAST_UPDATE_KEY)) {
			dateString = jsonObject.getString(LAST_UPDATE_KEY);
		}
		if (dateString != null) {
			try {
				lastUpdate = Formatter.getDate(dateString);
			} catch (final ParseException e) {
				e.printStackTrace();
				lastUpdate = null;
			}
		} else {
			lastUpdate = null;
		}

		// transactions is null when the key is missing or not an array. It is an empty array when
		// the key is present and every entry is dropped, unlike the paypoint list.
		final JSONArray contactJSONArray = jsonObject.optJSONArray(TRANSACTIONS_KEY);
		if (contactJSONArray != null) {
			final ArrayList<Transaction> temp = new ArrayList<Transaction>();
			for (int i = 0; i < contactJSONArray.length(); ++i) {
				Transaction c = null;
				try {
					// On JSONException c stays null, so the entry is logged and skipped instead of
					// aborting the whole list.
					c = new Transaction(contactJSONArray.getJSONObject(i));
				} catch (final JSONException e) {
					KeshLogger.getLogger(ListTransactionsResponseBody.class.getName())
							.warning("Bad transaction data at index " + i);
					KeshLogger.getLogger(ListTransactionsResponseBody.class.getName()).warning(e.getMessage());
				}
				if (c != null) {
					temp.add(c);
				}
			}
			transactions = new Transaction[temp.size()];
			temp.toArray(transactions);
		}
	}

	/**
	 * Gets the current page.
	 * 
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Gets the entries per page.
	 * 
	 * @return the entriesPerPage
	 */
	public int getEntriesPerPage() {
		return entriesPerPage;
	}

	/**
	 * Gets the total entries.
	 * 
	 * @return the totalEntries
	 */
	public int getTotalEntries() {
		return totalEntries;
	}

	/**
	 * Gets the last update.
	 * 
	 * @return the lastUpdate
	 */
	public Date getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * Gets the transactions.
	 * 
	 * @return the transactions
	 */
	public Transaction[] getTransactions() {
		return transactions;
	}
}
