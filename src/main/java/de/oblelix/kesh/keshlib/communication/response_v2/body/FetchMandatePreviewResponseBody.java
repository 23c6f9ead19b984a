/*
 * Parses a mandate preview response into four required text fields, optional UserData, and
 * creditor details taken from a nested creditor object. parse runs after ResponseBody's own parse
 * and reads the top-level strings first. A missing required key stops parsing with a JSONException
 * before any later field is set. The getters just return the stored values.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Address;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.UserData;

import org.json.JSONObject;

public class FetchMandatePreviewResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String directDebitInfoKey = "direct_debit_info";
    private static final String refundTimePeriodInfoKey = "refund_time_period_info";
    private static final String mandateTypeKey = "mandate_type";
    private static final String termsAndConditionsUrlKey = "terms_and_conditions_url";
    private static final String userDataKey = "user_data";
    private static final String creditorKey = "creditor";
    private static final String creditorIdKey = "creditor_id";
    private static final String creditorNameKey = "creditor_name";
    private static final String addressKey = "address";

    private String directDebitInfo;
    private String refundTimePeriodInfo;
    private String mandateType;
    private String termsAndConditionsUrl;
    private UserData userData;
    private String creditorId;
    private String creditorName;
    private Address creditorAddress;

    public FetchMandatePreviewResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	// These four keys are mandatory: getString throws JSONException when any of them is missing,
	// unlike the has/isNull checks used for the optional values below.
	directDebitInfo = object.getString(directDebitInfoKey);
	refundTimePeriodInfo = object.getString(refundTimePeriodInfoKey);
	mandateType = object.getString(mandateTypeKey);
	termsAndConditionsUrl = object.getString(termsAndConditionsUrlKey);

	userData = object.has(userDataKey) && !object.isNull(userDataKey) ? new UserData(object.getJSONObject(userDataKey)) : null;

	JSONObject creditor;
	// optJSONObject returns null for a missing key or a non-object value; in that case creditorId,
	// creditorName and creditorAddress are not assigned and keep their default null.
	if ((creditor = object.optJSONObject(creditorKey)) != null) {
	    // Once a creditor object exists, its id and name are required and throw JSONException if
	    // absent, while the address stays optional.
	    creditorId = creditor.getString(creditorIdKey);
	    creditorName = creditor.getString(creditorNameKey);
	    creditorAddress = creditor.has(addressKey) && !creditor.isNull(addressKey) ? new Address(creditor.getJSONObject(addressKey)) : null;
	}
    }

    /**
     * @return the directDebitInfo
     */
    public String getDirectDebitInfo() {
	return directDebitInfo;
    }

    /**
     * @return the refundTimePeriodInfo
     */
    public String getRefundTimePeriodInfo() {
	return refundTimePeriodInfo;
    }

    /**
     * @return the mandateType
     */
    public String getMandateType() {
	return mandateType;
    }

    /**
     * @return the termsAndConditionsUrl
     */
    public String getTermsAndConditionsUrl() {
	return termsAndConditionsUrl;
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
