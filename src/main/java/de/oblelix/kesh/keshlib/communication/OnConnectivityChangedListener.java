package de.oblelix.kesh.keshlib.communication;

/**
 * This interface represents a callback which can be implemented by an
 *  subject which needs information about the available network connection
 *  (especially about changes).
 */
public interface OnConnectivityChangedListener {
	
	/**
	 * This method has to be implemented by the listener and is called whenever
	 *  the network configuration of the device changes.
	 * 
	 * @param networkType the new network configuration of the device
	 */
	public void onConnectivityChanged(int networkType);
	
}
