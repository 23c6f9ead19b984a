/*
 * Builds the login_user request from the caller's phone number and password plus device and app
 * details read from ClientInfo. The constructor captures every value once, and buildBody copies
 * the nine fields into a flat JSON object under fixed keys; getRequestType supplies the action
 * name.
 */
package de.oblelix.kesh.keshlib.communication.request;

import de.oblelix.kesh.keshlib.ClientInfo;

import org.json.JSONObject;

/**
 * A request to perform a login
 */
public final class LoginRequest extends KeshRequest {

    /**
     * actionName.
     */
    private static String ACTION_NAME = "login_user";

    /**
     * phone_number.
     */
    private static String PHONE_NUMBER_KEY = "phone_number";

    /**
     * password.
     */
    private static String PASSWORD_KEY = "password";

    /**
     * device_hash.
     */
    private static String DEVICE_HASH_KEY = "device_hash";

    /**
     * app_version.
     */
    private static String APP_VERSION_KEY = "app_version";

    /**
     * app_type.
     */
    private static String APP_TYPE_KEY = "app_type";

    /**
     * device_model.
     */
    private static String DEVICE_MODEL_KEY = "device_model";

    /**
     * platform.
     */
    private static String PLATFORM_KEY = "platform";

    /**
     * os_version.
     */
    private static String OS_VERSION_KEY = "os_version";

    /**
     * language.
     */
    private static String LANGUAGE_KEY = "language";

    /**
     * phoneNumber.
     */
    private String phoneNumber;

    /**
     * password.
     */
    private String password;

    /**
     * deviceHash.
     */
    private String deviceHash;

    /**
     * appVersion.
     */
    private String appVersion;

    /**
     * appType.
     */
    private String appType;

    /**
     * deviceModel.
     */
    private String deviceModel;

    /**
     * platform.
     */
    private String platform;

    /**
     * osVersion.
     */
    private String osVersion;

    /**
     * language.
     */
    private String language;

    /**
     * Constructor.
     *
     * @param phoneNumber phone number
     * @param password password
     */
    public LoginRequest(final String phoneNumber, final String password) {
        // The password is held as a plain string field for the life of the request object and sent
        // exactly as given.
        this.phoneNumber = phoneNumber;
        this.password = password;

        // The ClientInfo values are read here, at construction, so a request built before
        // ClientInfo changes still sends the older values.
        this.deviceHash = ClientInfo.getDeviceId();
        this.appVersion = ClientInfo.getAppVersion();
        this.appType = ClientInfo.getAppType();
        this.deviceModel = ClientInfo.getDeviceModel();
        this.platform = ClientInfo.getPlatform();
        this.osVersion = ClientInfo.getOsVersion();
        this.language = ClientInfo.getLanguage();
    }

    @Override
    protected JSONObject buildBody() {
        // A fresh JSONObject is made on each call, so building the body twice yields two
        // independent objects with the same content.
        final JSONObject body = new JSONObject();

        // org.json drops a key whose value is null instead of writing JSON null, so a missing
        // password or an absent ClientInfo value leaves its key out of the body.
        body.put(PHONE_NUMBER_KEY, this.phoneNumber);
        body.put(PASSWORD_KEY, this.password);
        body.put(DEVICE_HASH_KEY, this.deviceHash);
        body.put(APP_VERSION_KEY, this.appVersion);
        body.put(APP_TYPE_KEY, this.appType);
        body.put(DEVICE_MODEL_KEY, this.deviceModel);
        body.put(PLATFORM_KEY, this.platform);
        body.put(OS_VERSION_KEY, this.osVersion);
        body.put(LANGUAGE_KEY, this.language);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
