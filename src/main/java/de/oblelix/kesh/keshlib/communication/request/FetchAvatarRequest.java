package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONObject;

/**
 * size is always put; style and image_id are optional and left out when unset.
 */
public final class FetchAvatarRequest extends KeshRequest {
	
	/** The type to be used when building requests */
	private static String typeName = "fetch_avatar";
	
	/** The namespace of the size key */
	private static final String sizeKey = "size";
	
	/** The namespace of the style key */
	private static final String styleKey = "style";
	
	/** The namespace of the imageId key */
	private static final String imageIdKey = "image_id";

	/** The size of the avatar to be received */
	private String size;
	
	/** The style of the avatar, or null if none */
	private String style;
	
	/** The KESH image id of the avatar, or -1 if none */
	private int imageId;
	
	/**
	 * Creates a fetch avatar request.
	 * @param sessionToken a valid session token
	 * @param size the size of the avatar to be received
	 * @param style the style of the avatar, or null if none
	 * @param imageId the KESH image id of the avatar, or -1 if none
	 */
	public FetchAvatarRequest(String sessionToken, String size, String style, int imageId) {
		super();
		this.sessionToken = sessionToken;
		this.size = size;
		this.style = style;
		this.imageId = imageId;
	}

	@Override
	public final String getRequestType() {
		return typeName;
	}
	
	@Override
	protected final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		body.put(sizeKey, size);
		
		if (style != null) {
			body.put(styleKey, style);
		}
		
		// Only exactly -1 means none; other negative ids such as -2 are still sent.
		if (imageId != -1) {
			body.put(imageIdKey, imageId);
		}
		
		return body;
	}

}
