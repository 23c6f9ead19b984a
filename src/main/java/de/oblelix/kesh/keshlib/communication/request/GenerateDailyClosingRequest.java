package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * is_preview is a primitive boolean, so it is always sent, and false is written explicitly rather
 * than left out.
 */
public final class GenerateDailyClosingRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "generate_daily_closing";
	
	/** The namespace of the is preview key */
	private static final String isPreviewKey = "is_preview";
	
	/** True if only a preview of the daily closing is requested */
	private boolean preview;
	
	/**
	 * Create a generate daily closing request.
	 * @param sessionToken a valid session token
	 * @param preview true if only a preview of the daily closing is requested
	 */
	private GenerateDailyClosingRequest(String sessionToken, boolean preview) {
		super();
		this.sessionToken = sessionToken;
		this.preview = preview;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(isPreviewKey, preview);
		return body;
	}
}
