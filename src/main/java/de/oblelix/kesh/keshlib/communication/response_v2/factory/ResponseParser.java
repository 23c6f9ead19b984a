package de.oblelix.kesh.keshlib.communication.response_v2.factory;

import de.oblelix.kesh.keshlib.ClientInfo;
import de.oblelix.kesh.keshlib.communication.AbstractResponseData;
import de.oblelix.kesh.keshlib.communication.ResponseFactory;
import de.oblelix.kesh.keshlib.communication.response_v2.body.KeepAliveResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;

import java.lang.reflect.Constructor;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Class that can be used to parse JSON object into a container for the v2 interface.
 *
 */
public class ResponseParser extends ResponseFactory {

	private static final Logger logger = Logger.getLogger(ResponseParser.class.getName());

	@Override
	public final AbstractResponseData parseResponse(String _token, JSONObject dataJSON) {
		logger.fine("Parsing response.");
		ResponseBody rbd = null;

		// look for matching response data class
		Class<? extends ResponseBody> dClass = BodyClassRegistry.bodyClasses.get(_token);

		if (dClass != null) {
			logger.finest("Matching response data class found: " + dClass.getSimpleName());
			// a matching class was found. create an instance
			Constructor<? extends ResponseBody> c = null;
			try {
				// Only a public constructor with exactly one JSONObject parameter is found;
				// otherwise c stays null and the plain ResponseBody is returned.
				c = dClass.getConstructor(JSONObject.class);
			} catch (NoSuchMethodException _e) {
				_e.printStackTrace();
			} catch (SecurityException _e) {
				_e.printStackTrace();
			}

			if (c != null) {
				logger.finest("Found matching constructor, creating instance.");
				try {
					rbd = c.newInstance(dataJSON);
				} catch (Exception _e) {
					// constructor can throw any exception, therefore catch any exception here
					_e.printStackTrace();
					// A throwing body constructor makes the result null. This differs from the
					// no-match case, so callers must handle null.
					return null;
				}
			}
		}

		if (rbd != null) {
			logger.fine("Body object created. " + rbd.getClass().getSimpleName());
			if (rbd instanceof LoginResponseBody) {
				logger.fine("Session token stored after successful login request.");
				// Storing the token is a side effect of parsing; nothing here checks the header's
				// success flag first.
				ClientInfo.setSessionToken(((LoginResponseBody) rbd).getSessionToken());
			} else {
				logger.fine("Body object created. " + rbd.getClass().getSimpleName());
			}
			
			if (rbd instanceof KeepAliveResponseBody) {
				logger.fine("Session token stored after successful keep alive request.");
				ClientInfo.setSessionToken(((KeepAliveResponseBody) rbd).getSessionToken());
			}
			
			return rbd;
		}

		// no matching body class: fall back to a plain ResponseBody
		logger.fine("Returning default ResponseBody");
		// Reached when the token is unmapped or no suitable constructor exists.
		return new ResponseBody(dataJSON);
	}

}
