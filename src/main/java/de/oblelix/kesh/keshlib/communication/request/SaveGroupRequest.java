/*
 * Builds the save_group request from a group name, an optional image and an array of members. The
 * constructor flattens the ImageData into two strings, and buildBody writes the name, the image
 * object when present, and one JSON object per member from GroupMember.getJsonObject.
 */
package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.GroupMember;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Save group request
 */
public final class SaveGroupRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "save_group";

    /**
     * name key.
     */
    private static final String NAME_KEY = "name";

    /**
     * group members key.
     */
    private static final String GROUP_MEMBERS_KEY = "group_members";

    /**
     * Image data key.
     */
    private static final String IMAGE_DATA_KEY = "image_data";

    /**
     * Image key.
     */
    private static final String IMAGE_KEY = "image";

    /**
     * Mimetype key.
     */
    private static final String MIMETYPE_KEY = "mimetype";

    /**
     * The name.
     */
    private String name;

    /**
     * The image.
     */
    private String imageData;

    /**
     * The mimetype.
     */
    private String mimetype;

    /**
     * The members.
     */
    private GroupMember[] members;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param name the group name
     * @param imageData the image data (optional)
     * @param members the group members
     */
    public SaveGroupRequest(final String sessionToken, final String name,
            final ImageData imageData, final GroupMember[] members) {
        this.sessionToken = sessionToken;
        this.name = name;
        // A null ImageData is allowed here, unlike in SaveAvatarRequest; both image fields then
        // stay null.
        if (imageData != null) {
            this.imageData = imageData.getImageData();
            this.mimetype = imageData.getMimetype();
        } else {
            this.imageData = null;
            this.mimetype = null;
        }
        this.members = members;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        // A null name is omitted by org.json rather than sent as null.
        body.put(NAME_KEY, this.name);

        // The image_data object is added only when both strings are present, so a group without an
        // image sends no image_data key at all.
        if (this.imageData != null && this.mimetype != null) {
            JSONObject image = new JSONObject();
            image.put(IMAGE_KEY, this.imageData);
            image.put(MIMETYPE_KEY, this.mimetype);

            body.put(IMAGE_DATA_KEY, image);
        }

        JSONArray members = new JSONArray();
        // members must not be null, since the loop would throw; an empty array sends
        // "group_members": [], and array order is kept in the JSON array.
        for (GroupMember member : this.members) {
            members.put(member.getJsonObject());
        }
        body.put(GROUP_MEMBERS_KEY, members);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
