package de.oblelix.kesh.keshlib.communication;

/**
 * This abstract class represents the header that is sent with any en decrypted
 *  Server response together with a certain body.
 * It has to be implemented by the using framework concretely and provides
 *  concrete information about what body is included and whether the response
 *  was a success or an error message.
 */
public abstract class ResponseHeader {

	protected String type;
	protected String token;
	protected int status;
	
	private String getType() {
		return type;
	}
	public final String getToken() {
		return token;
	}
	public final int getStatus() {
		return status;
	}
	/**
	 * For storing the type of the response, such as the request type it answers.
	 * 
	 * @param token the response type
	 */
	public final void setToken(String token) {
		this.token = token;
	}
	
	private void setType(String type) {
		this.type = type;
	}
	
	private void setStatus(int status) {
		this.status = status;
	}
	
	public abstract boolean isSuccess();
}
