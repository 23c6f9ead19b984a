package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManager;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import org.json.JSONObject;

/**
 * Reply to an avatar fetch. It holds the image id and the image data.
 */
public class FetchAvatarResponseBody extends ResponseBody {

    private static final long serialVersionUID = -7032646099877648928L;

    private static final String imageIdKey = "image_id";
    private static final String imageDataKey = "image_data";

    private int imageId;
    private ImageData imageData;

    public FetchAvatarResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	// optInt returns NO_IMAGE_ID when the key is absent or its value cannot be read as a number,
	// so NO_IMAGE_ID means no id was received.
	imageId = object.optInt(imageIdKey, AbstractKeshServiceManager.NO_IMAGE_ID);
	// An absent key or JSON null leaves the image data null.
	imageData = object.has(imageDataKey) && !object.isNull(imageDataKey) ? new ImageData(object.getJSONObject(imageDataKey)) : null;
    }

    /**
     * @return the imageId
     */
    public int getImageId() {
	return imageId;
    }

    /**
     * @return the imageData
     */
    public ImageData getImageData() {
	return imageData;
    }
}
