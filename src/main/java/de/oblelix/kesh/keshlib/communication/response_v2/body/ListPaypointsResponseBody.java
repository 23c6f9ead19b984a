package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Paypoint;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List paypoints response data.
 * 
 * 
 */
public class ListPaypointsResponseBody extends ResponseBody {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -7032646099877648928L;

	// property respective tags
	/** The paypoints tag. */
	private final static String PAYPOINTS_KEY = "paypoints";

	// properties
	/** The paypoints. */
	private Paypoint[] paypoints;

	/**
	 * Instantiates a new list paypoints response body.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public ListPaypointsResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the paypoints.
	 * 
	 * @return the paypoints
	 */
	public Paypoint[] getPaypoints() {
		return paypoints;
	}

	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		final JSONArray ps = jsonObject.optJSONArray(PAYPOINTS_KEY);
		if (ps != null) {
			final ArrayList<Paypoint> temp = new ArrayList<Paypoint>();
			for (int i = 0; i < ps.length(); ++i) {
				try {
					// A non-object entry or a failing Paypoint constructor lands in the catch
					// below; later entries still load.
					final Paypoint pp = new Paypoint(ps.getJSONObject(i));
					temp.add(pp);
				} catch (final JSONException e) {
					KeshLogger.getLogger(ListPaypointsResponseBody.class.getName())
							.warning("Bad paypoint data at index " + i);
					KeshLogger.getLogger(ListPaypointsResponseBody.class.getName()).warning(e.getMessage());
				}
			}
			if (temp.size() > 0) {
				paypoints = new Paypoint[temp.size()];
				temp.toArray(paypoints);
			}
		}
	}

	/**
	 * Sets the paypoints.
	 * 
	 * @param paypoints
	 *            the new paypoints
	 */
	public void setPaypoints(Paypoint[] paypoints) {
		this.paypoints = paypoints;
	}
}
