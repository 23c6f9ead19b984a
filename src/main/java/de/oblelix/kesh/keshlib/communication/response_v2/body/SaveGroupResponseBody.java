package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Group;

import org.json.JSONObject;

/**
 * Response data for save group requests.
 * 
 * 
 */
public class SaveGroupResponseBody extends ResponseBody {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	// property keys
	/** The Constant GROUP_KEY. */
	private final static String GROUP_KEY = "group";

	// properties
	/** The group. */
	private Group group;

	/**
	 * Creates a new SaveGroupResponseBody and parses the group data.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public SaveGroupResponseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the group.
	 * 
	 * @return the group
	 */
	public Group getGroup() {
		return group;
	}

	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		// group is required. A missing or non-object value throws JSONException out of the
		// constructor, so getGroup never returns null on a constructed body.
		group = new Group(jsonObject.getJSONObject(GROUP_KEY));
	}
}
