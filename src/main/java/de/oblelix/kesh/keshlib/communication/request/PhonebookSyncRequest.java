package de.oblelix.kesh.keshlib.communication.request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Phonebook sync request.
 */
public final class PhonebookSyncRequest extends KeshRequest {

    /**
     * action name.
     */
    private static String ACTION_NAME = "phonebook_sync";

    /**
     * phone number key.
     */
    private static final String PHONE_NUMBERS_KEY = "phone_numbers";

    /**
     * The phone numbers.
     */
    private String[] phoneNumbers;

    /**
     * Private constructor.
     *
     * @param sessionToken the session token
     * @param phoneNumbers the phone numbers
     */
    private PhonebookSyncRequest(final String sessionToken,
            final String[] phoneNumbers) {
        this.sessionToken = sessionToken;
        // The caller's array is kept, not copied, so later changes to it show up in the body.
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    protected JSONObject buildBody() {
        final JSONObject body = new JSONObject();
        JSONArray phoneNumbersJson = new JSONArray();

        // Order is kept as given. A null array throws NullPointerException here, not at
        // construction. An empty array sends "phone_numbers": [].
        for (String number : phoneNumbers) {
            phoneNumbersJson.put(number);
        }
        
        body.put(PHONE_NUMBERS_KEY, phoneNumbersJson);

        return body;
    }

    @Override
    public String getRequestType() {
        return ACTION_NAME;
    }
}
