/*
 * Holds one group parsed from a JSON response: an id, a name, an image id and an array of
 * GroupMember objects built one per element of the members array. Fields can be replaced
 * afterwards through plain unsynchronized setters.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String GROUP_ID_KEY = "group_id";
    private static final String NAME_KEY = "name";
    private static final String GROUP_MEMBERS_KEY = "group_members";
    private static final String IMAGE_ID_KEY = "image_id";

    /**
     * Stays -1 for groups made by the no-arg constructor, the same value the JSON constructor uses
     * when group_id is absent.
     */
    private int groupId = -1;
    private int imageId;
    private String groupName;
    private GroupMember[] groupMembers;


    public Group() {
    }

    public Group(final JSONObject jsonObject) {
        groupId = jsonObject.optInt(GROUP_ID_KEY, -1);
        // A missing key and an explicit JSON null both leave the name null.
        if (jsonObject.has(NAME_KEY) && !jsonObject.isNull(NAME_KEY)) {
            groupName = jsonObject.getString(NAME_KEY);
        } else {
            groupName = null;
        }

        // NO_IMAGE_ID when image_id is absent. The no-arg constructor leaves 0.
        imageId = jsonObject.optInt(IMAGE_ID_KEY, AbstractKeshServiceManager.NO_IMAGE_ID);

        final JSONArray jsonArray;
        // optJSONArray yields null when the key is absent or is not an array; groupMembers then
        // stays null rather than empty, so callers must check for null.
        if ((jsonArray = jsonObject.optJSONArray(GROUP_MEMBERS_KEY)) != null) {
            groupMembers = new GroupMember[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                groupMembers[i] = new GroupMember(jsonArray.getJSONObject(i));
            }
        }
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(final int imageId) {
        this.imageId = imageId;
    }

    public GroupMember[] getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(final GroupMember[] groupMembers) {
        this.groupMembers = groupMembers;
    }
}
