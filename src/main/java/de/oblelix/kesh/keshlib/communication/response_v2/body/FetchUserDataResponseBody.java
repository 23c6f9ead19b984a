/*
 * Exposes the UserData object from a fetch-user-data response, built from the user_data key after
 * ResponseBody's parse, or null when that key is absent or JSON null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.UserData;

import org.json.JSONObject;

public class FetchUserDataResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String userDataKey = "user_data";

    private UserData userData;

    public FetchUserDataResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	userData = object.has(userDataKey) && !object.isNull(userDataKey) ? new UserData(object.getJSONObject(userDataKey)) : null;
    }

    /**
     * @return the userData
     */
    public UserData getUserData() {
	return userData;
    }

}
