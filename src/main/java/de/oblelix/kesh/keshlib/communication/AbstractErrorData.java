package de.oblelix.kesh.keshlib.communication;

/**
 * This class represents error data which can be returned by the backend.
 */
public abstract class AbstractErrorData {

	public abstract String getErrorCode();
	public abstract String getMessage();
	
}
