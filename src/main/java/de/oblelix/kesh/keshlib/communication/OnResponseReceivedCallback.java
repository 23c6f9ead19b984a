package de.oblelix.kesh.keshlib.communication;

/**
 * This interface represents a callback which can be implemented by any object
 *  that should be able to react to a received response.
 * 
 * @param <T> is the specific subtype of the response
 */
public interface OnResponseReceivedCallback<T extends AbstractResponseData> {
	
	/**
	 * This method can be implemented by the callback receiving subject.
	 * It will be called by the request handling and contains the parsed
	 *  response data with the set type used by the request.
	 * It should only be called, if the request didn't a return error code.
	 * 
	 * @param data is the data that has been acquired
	 */
	public void onRequestFinishedSuccessful(final T data);
	
	/**
	 * This method can be implemented by the callback receiving subject.
	 * It will be called by the request handling if and only if the request
	 *  received a response with an returnend error code.
	 * 
	 * @param data is the data that has been acquired
	 */
	public void onRequestFinishedWithError(final AbstractErrorData data);
	
}
