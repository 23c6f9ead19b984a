/*
 * Builds the save_avatar request from an ImageData, whose image string and mimetype the
 * constructor copies out; buildBody nests them in an object under image_data.
 */
package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import org.json.JSONObject;

/**
 * Save avatar request
 */
public final class SaveAvatarRequest extends KeshRequest {

    /**
     * ACTION-NAME.
     */
    private static String ACTION_NAME = "save_avatar";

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
     * The image.
     */
    private String imageData;

    /**
     * The mimetype.
     */
    private String mimetype;

    /**
     * Constructor.
     *
     * @param sessionToken the session token
     * @param imageData the image data
     */
    public SaveAvatarRequest(final String sessionToken,
            final ImageData imageData) {
        this.sessionToken = sessionToken;
        // imageData is dereferenced at once, so a null ImageData fails here with a
        // NullPointerException.
        this.imageData = imageData.getImageData();
        this.mimetype = imageData.getMimetype();
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();

        JSONObject image = new JSONObject();
        image.put(IMAGE_KEY, this.imageData);
        image.put(MIMETYPE_KEY, this.mimetype);

        // The body has the shape {"image_data":{"image":...,"mimetype":...}}; a null image or
        // mimetype is dropped from the inner object by org.json rather than sent as null.
        body.put(IMAGE_DATA_KEY, image);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
