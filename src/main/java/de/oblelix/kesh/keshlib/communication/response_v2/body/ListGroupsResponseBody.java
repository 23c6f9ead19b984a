/*
 * Converts the required groups array of a list-groups response into a Group array, logging and
 * dropping entries that cannot be parsed.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Group;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListGroupsResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String groupsKey = "groups";

    private Group[] groups;

    public ListGroupsResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	// getJSONArray throws JSONException when the key is missing or not an array, so unlike
	// contacts the groups array is never left null after a parse that completes.
	JSONArray groupsJSONArray = object.getJSONArray(groupsKey);
	ArrayList<Group> tempGroups = new ArrayList<Group>();
	for (int i = 0; i < groupsJSONArray.length(); i++) {
	    Group group = null;
	    try {
		group = new Group(groupsJSONArray.getJSONObject(i));
	    } catch (JSONException e) {
		KeshLogger.getLogger(ListGroupsResponseBody.class.getName()).warning("Bad group data at index " + i);
		KeshLogger.getLogger(ListGroupsResponseBody.class.getName()).warning(e.getMessage());
	    }
	    if (group != null) {
		tempGroups.add(group);
	    }
	}
	groups = new Group[tempGroups.size()];
	tempGroups.toArray(groups);
    }

    /**
     * @return the groups
     */
    public Group[] getGroups() {
	return groups;
    }

}
