/*
 * Parses an authorization-required notification into a type and token string plus Initiator,
 * Amount, UserData and Visualization objects, each read from its own key and left null when that
 * key is missing or JSON null. parse assigns all six fields in one pass. getAmountWithCurrency
 * builds on the stored payment by passing it to Formatter.formatAmount for display.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Initiator;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.UserData;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Visualization;
import de.oblelix.kesh.keshlib.util.Formatter;

import org.json.JSONObject;

public class AuthorizationRequiredNotificationBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static String notificationType = "authorization_required_notification";
    private static String notificationName = notificationType;

    private static final String typeKey = "type";
    private static final String tokenKey = "token";
    private static final String initiatorKey = "initiator";
    private static final String paymentKey = "payment";
    private static final String userDataKey = "user_data";
    private static final String visualizationKey = "visualization";

    private String type;
    private String token;
    private Initiator initiator;
    private Amount payment;
    private UserData userData;
    private Visualization visualization;

    public AuthorizationRequiredNotificationBody(JSONObject object) {
	super(object);
    }

    /**
     * Declared public, so callers outside the package can run it on another JSON object; each call
     * overwrites all six fields, setting to null those whose keys are absent.
     */
    @Override
    public void parse(JSONObject object) {
	type = object.has(typeKey) && !object.isNull(typeKey) ? object.getString(typeKey) : null;
	token = object.has(tokenKey) && !object.isNull(tokenKey) ? object.getString(tokenKey) : null;
	// The nested objects are built by their own constructors from the sub-object; a non-null value
	// under these keys that is not a JSON object makes getJSONObject throw JSONException.
	initiator = object.has(initiatorKey) && !object.isNull(initiatorKey) ? new Initiator(object.getJSONObject(initiatorKey)) : null;
	payment = object.has(paymentKey) && !object.isNull(paymentKey) ? new Amount(object.getJSONObject(paymentKey)) : null;
	userData = object.has(userDataKey) && !object.isNull(userDataKey) ? new UserData(object.getJSONObject(userDataKey)) : null;
	visualization = object.has(visualizationKey) && !object.isNull(visualizationKey) ? new Visualization(object.getJSONObject(visualizationKey))
		: null;
    }

    /**
     * @return the type
     */
    public String getType() {
	return type;
    }

    /**
     * @return the token
     */
    public String getToken() {
	return token;
    }

    /**
     * @return the initiator
     */
    public Initiator getInitiator() {
	return initiator;
    }

    /**
     * @return the payment
     */
    public Amount getPayment() {
	return payment;
    }

    /**
     * @return the userData
     */
    public UserData getUserData() {
	return userData;
    }

    /**
     * @return the visualization
     */
    public Visualization getVisualization() {
	return visualization;
    }

    /**
     * 
     * @return the amount including the currency
     */
    public String getAmountWithCurrency() {
	// Returns null instead of calling the formatter when no payment was parsed, so callers see
	// null for both a missing and a JSON null payment.
	if (payment != null) {
	    return Formatter.formatAmount(payment);
	}
	return null;
    }
}
