/*
 * Reads the group from a change-group response after ResponseBody's parse.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Group;

import org.json.JSONObject;

public class ChangeGroupResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String groupKey = "group";

    private Group group;

    public ChangeGroupResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	// Unlike the optional fields in the other bodies, the group is required: getJSONObject throws
	// JSONException if the key is missing or not an object.
	group = new Group(object.getJSONObject(groupKey));
    }

    /**
     * @return the group
     */
    public Group getGroup() {
	return group;
    }

}
