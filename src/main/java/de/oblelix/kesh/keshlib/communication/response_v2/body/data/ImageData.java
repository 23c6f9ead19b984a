package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Image content as a string together with its mimetype, both kept as received.
 */
public class ImageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String IMAGE_KEY = "image";
	private static final String MIMETYPE_KEY = "mimetype";

	/**
	 * Held as the string received. This class does no decoding.
	 */
	private String imageData;
	private String mimetype;

	/**
	 * Default constructor.
	 */
	public ImageData() {

	}

	/**
	 * Creates an {@link ImageData}-object from a image string and an mimetype string.
	 * 
	 * @param imageData
	 * @param mimetype
	 */
	public ImageData(String imageData, String mimetype) {
		this.imageData = imageData;
		this.mimetype = mimetype;
	}

	/**
	 * Creates an {@link ImageData}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public ImageData(final JSONObject jsonObject) {
		// Both keys are required. getString throws JSONException if either is missing.
		imageData = jsonObject.getString(IMAGE_KEY);
		mimetype = jsonObject.getString(MIMETYPE_KEY);
	}

	/**
	 * Returns the image data
	 * 
	 * @return image data
	 */
	public String getImageData() {
		return imageData;
	}

	/**
	 * Returns the mimetype
	 * 
	 * @return mimetype
	 */
	public String getMimetype() {
		return mimetype;
	}

	/**
	 * Sets the imageData.
	 * 
	 * @param imageData
	 *            - contains the image data string
	 */
	public synchronized void setImageData(String imageData) {
		this.imageData = imageData;
	}

	/**
	 * Sets the mimetype.
	 * 
	 * @param mimetype
	 *            - contains the mimetype
	 */
	public synchronized void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
}
