package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.util.Formatter;

import java.util.Date;

import org.json.JSONObject;

public final class ListTransactionsRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "list_transactions";
	
	/** The namespace of the last update key */
	private static final String lastUpdateKey = "last_update";

	/** The namespace of the page key */
	private static final String pageKey = "page";

	/** The namespace of the paypointId key */
	private static final String paypointIdKey = "paypoint_id";
	
	/**
	 * The formatted last update to be used, or null if not set.
	 */
	private String lastUpdate;
	
	/**
	 * The page of transactions to be received. Only sent if greater than 0.
	 */
	private int page;
	
	/**
	 * Lists only transactions where the paypoint_id with the given integer matches. Negative if no
	 * paypoint filter is wanted.
	 */
	private int paypointId;
	
	/**
	 * Creates a list transactions request.
	 * @param sessionToken a valid session token
	 * @param lastUpdate the last update when transactions were loaded, or null
	 * @param page the page of transactions to be received
	 * @param paypointId lists only transactions with the given paypoint ID
	 */
	public ListTransactionsRequest(String sessionToken, Date lastUpdate, int page, int paypointId) {
		super();
		this.sessionToken = sessionToken;
		// The date is formatted once here, so the body holds a fixed string; a null date sends no
		// last_update.
		this.lastUpdate = lastUpdate != null ? Formatter.formatDate(lastUpdate) : null;
		this.page = page;
		this.paypointId = paypointId;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		if (lastUpdate != null) {
			body.put(lastUpdateKey, lastUpdate);
		}
		// A page of 0 or below sends no page key.
		if (page > 0) {
			body.put(pageKey, page);
		}
		// Unlike page, 0 is a real filter value and is sent; only negative ids mean no paypoint
		// filter.
		if (paypointId >= 0) {
			body.put(paypointIdKey, paypointId);
		}
		return body;
	}

}
