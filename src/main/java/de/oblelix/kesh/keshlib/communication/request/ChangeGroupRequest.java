package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.GroupMember;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Partial update: groupId is always sent, while name, image and members are sent only when given.
 */
public final class ChangeGroupRequest extends KeshRequest {
	/** The type to be used when building requests */
	private static String typeName = "change_group";
	
	/** The namespace for the group ID key */
	private static final String groupIdKey = "group_id";
	
	/** The namespace for the groups name key */
	private static final String nameKey = "name";

	/** The namespace for the groups members key */
	private static final String groupMembersKey = "group_members";

	/** The namespace for the group's imageData key */
	private static final String imageDataKey = "image_data";
	
	/** The namespace for the group's image key */
	private static final String imageKey = "image";
	
	/** The namespace for the group's mimetype key */
	private static final String mimetypeKey = "mimetype";
	
	/** KESH-ID of the group which is being modified */
	private int groupId;
	
	/** The new name of the group or null if name shall not be changed */
	private String name;
	
	/** The new profile picture or null if profile picture shall not be changed */
	private String imageData;
	
	/** The new mimetype or null if profile picture shall not be changed */
	private String mimetype;
	
	/** The new list of group members */
	private GroupMember[] groupMembers;
	
	/**
	 * Creates a change group request.
	 * @param sessionToken a valid session token
	 * @param groupId KESH-ID of the group which is being modified
	 * @param name the new name of the group or null if name shall not be changed
	 * @param image the new profile picture or null if profile picture shall not be changed
	 * @param groupMembers the new list of group members
	 */
	public ChangeGroupRequest(String sessionToken, int groupId, String name, ImageData image, GroupMember[] groupMembers) {
		super();
		this.groupId = groupId;
		this.sessionToken = sessionToken;
		this.name = name;
		// The image is split into two fields here; a null image leaves both null, and then no
		// image_data is sent.
		if (image != null) {
			this.imageData = image.getImageData();
			this.mimetype = image.getMimetype();
		} else {
			this.imageData = null;
			this.mimetype = null;
		}
		this.groupMembers = groupMembers;
	}
	
	@Override
	public final String getRequestType() {
		return typeName;
	}
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		
		body.put(groupIdKey, groupId);
		
		if (name != null) {
			body.put(nameKey, name);
		}
		
		// The image goes out only when both parts are non-null, so data without a mimetype is left
		// out without any error.
		if (imageData != null && mimetype != null) {
			JSONObject imageDataObject = new JSONObject();
			imageDataObject.put(imageKey, imageData);
			imageDataObject.put(mimetypeKey, mimetype);
			body.put(imageDataKey, imageDataObject);
		}
		
		// groupMembers list
		if (groupMembers != null && groupMembers.length > 0) {
			JSONArray list = new JSONArray();
			for (GroupMember groupMember : groupMembers) {
				if (groupMember != null) {
					list.put(groupMember.getJsonObject());
				}
			}
			body.put(groupMembersKey, list);
		}
		
		return body;
	}

}
