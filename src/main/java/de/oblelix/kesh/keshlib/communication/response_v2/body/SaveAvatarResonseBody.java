package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManager;

import org.json.JSONObject;

/**
 * Response data for saving avatar image.
 * 
 * 
 */
public class SaveAvatarResonseBody extends ResponseBody {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4193726671236076686L;

	// property keys
	/** The Constant IMAGE_ID_KEY. */
	private final static String IMAGE_ID_KEY = "image_id";

	// properties
	/** The image id. */
	private int imageId;

	/**
	 * Creates a new SaveAvatarResonseBody and parses the image id.
	 * 
	 * @param jsonObject
	 *            the json object
	 */
	public SaveAvatarResonseBody(final JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Gets the image id.
	 * 
	 * @return the image id
	 */
	public int getImageId() {
		// NO_IMAGE_ID when the response had no usable image id.
		return imageId;
	}

	@Override
	protected void parse(final JSONObject jsonObject) {
		super.parse(jsonObject);
		// NO_IMAGE_ID stands for a missing or non-numeric image_id; numeric strings are converted.
		imageId = jsonObject.optInt(IMAGE_ID_KEY, AbstractKeshServiceManager.NO_IMAGE_ID);
	}
}
