/*
 * Reads the contact object from an add-contact response body after ResponseBody has parsed its own
 * part; an absent or JSON null contact key leaves getContact returning null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Contact;

import org.json.JSONObject;

public class AddContactResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String contactKey = "contact";

    private Contact contact;

    public AddContactResponseBody(JSONObject object) {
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
