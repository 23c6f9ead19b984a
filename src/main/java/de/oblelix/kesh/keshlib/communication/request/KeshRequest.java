package de.oblelix.kesh.keshlib.communication.request;

import java.util.logging.Logger;

import org.json.JSONObject;

import de.oblelix.kesh.keshlib.ClientInfo;
import de.oblelix.kesh.keshlib.communication.Request;

/**
 * The basic Request class that provides a method for building the request
 * JSON.
 * 
 */
public abstract class KeshRequest extends Request {
	
	
	/** Current KESH interface version */
	private static String interfaceVersion = "2.0";
	
	/** The name of TopLevel of the message */
	private static String baseName = "kesh_request";
	
	/** The namespace of the body */
	private static String bodyKey = "body";
	
	/** The namespace of the interface_version field */
	private static String interfaceVersionKey = "interface_version";
	
	/** The namespace of the request_type field */
	private static String requestTypeKey = "request_type";
	
	/** The namespace of the request_id field */
	private static String requestIdKey = "request_id";
	
	/** The namespace of the session_token field */
	private static String sessionTokenKey = "session_token";
	
	/** The namespace of the device_hash field */
	private static String deviceHashKey = "device_hash";
	
	private static Logger logger = Logger.getLogger(KeshRequest.class.getName());
	/**
	 * Null means no session_token field is sent; subclasses set it in their constructors.
	 */
	protected String sessionToken = null;
	
	public KeshRequest() {
		super();
	}
	
	/**
	 * Assembles a JSONObject of the request body.
	 * @return the generated JSONObject if body exists, otherwise null
	 */
	protected JSONObject buildBody() {
		// No body by default.
		// Override this method if your request needs to insert some data.
		return null;
	}

	/**
	 * @return the request_type that the server answers this request under
	 */
	public abstract String getRequestType();

	/**
	 * This is only reported as the request name; buildBody(int) does not put it into the JSON it
	 * builds.
	 */
	@Override
	public final String getRequestName() {
		return baseName;
	}
	
	/**
	 * Assembles a JSONObject of the request params.
	 * @param requestId the id to be used for this request
	 * @return the generated params
	 */
	@Override
	public final JSONObject buildBody(int requestId) {
		logger.fine("Creating request params for type " + getRequestType());
		// The top level always has interface_version, request_id and request_type; body appears
		// only when the subclass returns a non-null object.
		JSONObject topLevel = new JSONObject();
		// The id goes out as a string, so 42 becomes "42".
		String requestIdStr = requestId + "";
		
		addCommonFields(topLevel, requestIdStr);
		
		// Add the params, if any.
		JSONObject bodyJson = buildBody();
		// Requests without a body, such as ListGroupsRequest, send no body key at all, not an
		// empty object.
		if (bodyJson != null) {
			topLevel.put(bodyKey, bodyJson);
		}
		
		// log message for debug
		logger.finest("Sending request. JSON: ");
		// The whole JSON is pretty-printed at FINEST level, including passwords or codes carried
		// in the body.
		logger.finest(topLevel.toString(2));
		return topLevel;
	}
	

	/**
	 * Adds the fields required by every request.
	 * @param topLevel the JSONObject which will receive the fields
	 * @param requestIdStr the corresponding request ID to be used as a String
	 */
	private void addCommonFields(JSONObject topLevel, String requestIdStr) {
		topLevel.put(interfaceVersionKey, interfaceVersion);
		topLevel.put(requestIdKey, requestIdStr);
		topLevel.put(requestTypeKey, getRequestType());
		// login requests carry no device hash
		if (!"login_user".equals(getRequestType())) {
			// The type is matched by string, so only a type named exactly "login_user" skips the
			// device hash.
			topLevel.put(deviceHashKey, ClientInfo.getDeviceId());
		}
		if (sessionToken != null) {
			topLevel.put(sessionTokenKey, sessionToken);
		}
	}
}
