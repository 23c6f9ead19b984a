/*
 * Pulls the mandate reference string out of a create-mandate response after ResponseBody's parse;
 * getMandateReference returns null if the key was missing or held JSON null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import org.json.JSONObject;

public class CreateMandateResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String mandateReferenceKey = "mandate_reference";

    private String mandateReference;

    public CreateMandateResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	mandateReference = object.has(mandateReferenceKey) && !object.isNull(mandateReferenceKey) ? object.getString(mandateReferenceKey) : null;
    }

    /**
     * @return the mandateReference
     */
    public String getMandateReference() {
	return mandateReference;
    }

}
