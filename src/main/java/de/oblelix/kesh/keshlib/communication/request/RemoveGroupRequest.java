package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * Remove group request
 */
public final class RemoveGroupRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "remove_group";

    /**
     * group id key.
     */
    private static final String GROUP_ID_KEY = "group_id";

    /**
     * The group id.
     */
    private int groupId;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param groupId the group id
     */
    public RemoveGroupRequest(final String sessionToken, final int groupId) {
        // The group id is a primitive, so it has no absent state.
        this.sessionToken = sessionToken;
        this.groupId = groupId;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // The id is always sent, including 0 and negative values; nothing is checked.
        body.put(GROUP_ID_KEY, this.groupId);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
