/*
 * Holds the contact returned by an add-favorite response, parsed from the contact key after
 * ResponseBody's own parse; the contact is null when that key is missing or JSON null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Contact;

import org.json.JSONObject;

public class AddFavoriteResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String contactKey = "contact";

    private Contact contact;

    public AddFavoriteResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	contact = object.has(contactKey) && !object.isNull(contactKey) ? new Contact(object.getJSONObject(contactKey)) : null;
    }

    /**
     * @return the contact
     */
    public Contact getContact() {
	return contact;
    }
}
