package de.oblelix.kesh.keshlib.communication.request;

/**
 * Merchant info list request.
 */
public final class MerchantInfoListRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "merchant_info_list";

    /**
     * Private constructor.
     *
     * @param sessionToken the session token
     */
    private MerchantInfoListRequest(final String sessionToken) {
        // The constructor is private, so only code inside this class can create an instance. No
        // body fields are added.
        this.sessionToken = sessionToken;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
