package de.oblelix.kesh.keshlib.communication;

import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;

/**
 * This interface represents a callback which can be implemented by an
 *  subject who receives a certain backend notification.
 */
public interface OnNotificationReceivedListener {
	
	/**
	 * This method will be called whenever a AccountBalanceNotification 
	 *  object has to be passed.
	 * 
	 * @param body a AccountBalanceNotificationBody object containing the needed data
	 */
	public void onAccountBalanceNotificationReceived(final AccountBalanceNotificationBody body);
	
	/**
	 * This method will be called whenever a PaymentInfoNotification 
	 *  object has to be passed.
	 * 
	 * @param body a PaymentInfoNotificationBody object containing the needed data
	 */
	public void onPaymentInfoNotificationReceived(final PaymentInfoNotificationBody body);
	
	/**
	 * This method will be called whenever a AuthorizationRequiredNotification 
	 *  object has to be passed.
	 * 
	 * @param body a AuthorizationRequiredNotificationBody object containing the needed data
	 */
	public void onAuthorizationRequiredNotificationReceived(final AuthorizationRequiredNotificationBody body);
	
	/**
	 * This method will be called whenever a UserUpgradedNotification 
	 *  object has to be passed.
	 * 
	 * @param body a UserUpgradedNotificationBody object containing the needed data
	 */
	public void onUserUpgradedNotificationReceived(final UserUpgradedNotificationBody body);
	
}
