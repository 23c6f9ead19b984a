/*
 * Turns the contacts array of a list-contacts response into a Contact array, skipping entries that
 * fail to parse.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Contact;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContactsResponseBody extends ResponseBody {

    private static final long serialVersionUID = 6796381692742520295L;

    private static final String contactsKey = "contacts";

    private Contact[] contacts;

    public ListContactsResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);
	JSONArray contactsJSONArray;
	// If the contacts key is missing or not an array, contacts is not assigned and stays null, as
	// the getter notes; an empty array gives a zero-length array.
	if ((contactsJSONArray = object.optJSONArray(contactsKey)) != null) {
	    ArrayList<Contact> tempContacts = new ArrayList<Contact>();
	    for (int i = 0; i < contactsJSONArray.length(); i++) {
		Contact contact = null;
		try {
		    contact = new Contact(contactsJSONArray.getJSONObject(i));
		} catch (JSONException e) {
		    KeshLogger.getLogger(ListContactsResponseBody.class.getName()).warning("Bad contact data at index " + i);
		    KeshLogger.getLogger(ListContactsResponseBody.class.getName()).warning(e.getMessage());
		}
		if (contact != null) {
		    tempContacts.add(contact);
		}
	    }
	    // The array is sized from the kept entries only, so its length can be less than the JSON
	    // array's.
	    contacts = new Contact[tempContacts.size()];
	    tempContacts.toArray(contacts);
	}
    }

    /**
     * @return the contacts
     * 
     *         this may return null, if the key doesn't exist in response
     */
    public Contact[] getContacts() {
	return contacts;
    }
}
