/*
 * Parses a fetched mandate into its status, type, UserData and creditor details, every one of them
 * optional. parse defers to ResponseBody first, then reads the top-level keys and the nested
 * creditor object. The mandate reference and signature date have no fields of their own and are
 * read on demand from the bank account inside the parsed UserData.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Address;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.UserData;

import java.util.Date;

import org.json.JSONObject;

public class FetchMandateResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String mandateStatusKey = "mandate_status";
    private static final String mandateTypeKey = "mandate_type";
    private static final String userDataKey = "user_data";
    private static final String creditorKey = "creditor";
    private static final String creditorIdKey = "creditor_id";
    private static final String creditorNameKey = "creditor_name";
    private static final String addressKey = "address";

    private String mandateStatus;
    private String mandateType;
    private UserData userData;
    private String creditorId;
    private String creditorName;
    private Address creditorAddress;

    public FetchMandateResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	mandateStatus = object.has(mandateStatusKey) && !object.isNull(mandateStatusKey) ? object.getString(mandateStatusKey) : null;
	mandateType = object.has(mandateTypeKey) && !object.isNull(mandateTypeKey) ? object.getString(mandateTypeKey) : null;
	userData = object.has(userDataKey) && !object.isNull(userDataKey) ? new UserData(object.getJSONObject(userDataKey)) : null;

	JSONObject creditor;
	// When the creditor object is missing or not an object, the three creditor fields are not
	// assigned and stay at their default null; when it exists, each of its keys is still optional.
	if ((creditor = object.optJSONObject(creditorKey)) != null) {
	    creditorId = creditor.has(creditorIdKey) && !creditor.isNull(creditorIdKey) ? creditor.getString(creditorIdKey) : null;
	    creditorName = creditor.has(creditorNameKey) && !creditor.isNull(creditorNameKey) ? creditor.getString(creditorNameKey) : null;
	    creditorAddress = creditor.has(addressKey) && !creditor.isNull(addressKey) ? new Address(creditor.getJSONObject(addressKey)) : null;
	}

    }

    /**
     * @return the mandate_reference
     */
    public String getMandateReference() {
	// Derived from UserData rather than stored: null when no user data was parsed, otherwise the
	// bank account's mandate reference.
	return getUserData() != null ? getUserData().getBankAccount().getMandateReference() : null;
    }

    /**
     * @return the mandateStatus
     */
    public String getMandateStatus() {
	return mandateStatus;
    }

    /**
     * @return the mandateType
     */
    public String getMandateType() {
	return mandateType;
    }

    /**
     * @return the signature_date
     */
    public Date getSignatureDate() {
	// Same derivation as getMandateReference: the signature date is the bank account's mandate
	// valid-from date, or null without user data.
	return getUserData() != null ? getUserData().getBankAccount().getMandateValidFrom() : null;
    }

    /**
     * @return the userData
     */
    public UserData getUserData() {
	return userData;
    }

    /**
     * @return the creditorId
     */
    public String getCreditorId() {
	return creditorId;
    }

    /**
     * @return the creditorName
     */
    public String getCreditorName() {
	return creditorName;
    }

    /**
     * @return the creditorAddress
     */
    public Address getCreditorAddress() {
	return creditorAddress;
    }
}
