/*
 * Holds the client's description (device, app, platform, language) and the current session token
 * as static fields shared by the whole process. The manager's constructor calls
 * applyConfiguration, which fills in every value except the session token. The session token is
 * set on its own through the public setter, and SessionRefreshTask reads it to decide whether a
 * refresh request is sent. Getters simply return the last value set, which is null until a
 * configuration has been applied.
 */
package de.oblelix.kesh.keshlib;

import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.util.logging.Logger;

public final class ClientInfo {

	private static String deviceId = null;
	private static String appVersion = null;
	private static String sessionToken = null;
	private static String deviceModel = null;
	private static String platform = null;
	private static String osVersion = null;
	private static String appType = null;
	private static String language = null;
	
    private static Logger logger = KeshLogger.getLogger(ClientInfo.class
            .getName());
    
    /**
     * Copies seven values from the configuration through the private setters, so this is the only
     * way to change them from outside. The session token is left untouched, so it keeps its value
     * when a new manager applies its configuration. Each call overwrites the earlier values, so
     * the last manager created decides what every getter returns.
     */
    public static void applyConfiguration(AbstractKeshServiceManagerConfiguration configuration) {
    	setDeviceId(configuration.getDeviceId());
    	setAppVersion(configuration.getAppVersion());
    	setAppType(configuration.getAppType());
    	setDeviceModel(configuration.getDeviceModel());
    	setOsVersion(configuration.getOsVersion());
    	setPlatform(configuration.getPlatform());
    	setLanguage(configuration.getLanguage());
    }
	
	/**
	 * @return The device id.
	 */
	public static String getDeviceId() {
		return deviceId;
	}

	private synchronized static void setDeviceId(String deviceId) {
		ClientInfo.deviceId = deviceId;
        logger.config("Device id set. Value: " + deviceId);
	}

	/**
	 * @return Version of the application.
	 */
	public static String getAppVersion() {
		return appVersion;
	}

	private synchronized static void  setAppVersion(String appVersion) {
		ClientInfo.appVersion = appVersion;
        logger.config("Version info set. Value: " + appVersion);
	}

	/**
	 * @return The token of the current session.
	 */
	public synchronized static String getSessionToken() {
		return sessionToken;
	}

	/**
	 * While this is null, a scheduled SessionRefreshTask sends no refresh request, so setting null
	 * stops session refreshes without cancelling their tasks.
	 */
	synchronized public static void setSessionToken(String sessionToken) {
		ClientInfo.sessionToken = sessionToken;
        // Unlike the other setters, the value itself is not written to the log.
        logger.config("Session token set.");
	}

	public synchronized static String getDeviceModel() {
		return deviceModel;
	}

	private synchronized static void setDeviceModel(String deviceModel) {
		ClientInfo.deviceModel = deviceModel;
        logger.config("Device model set. Value: " + deviceModel);
	}

	/**
	 * @return The platform the app runs on.
	 */
	public synchronized static String getPlatform() {
		return platform;
	}

	private synchronized static void setPlatform(String platform) {
		ClientInfo.platform = platform;
        logger.config("Platform set. Value: " + platform);
	}

	/**
	 * @return The operating system version.
	 */
	public synchronized static String getOsVersion() {
		return osVersion;
	}

	private synchronized  static void setOsVersion(String osVersion) {
		ClientInfo.osVersion = osVersion;
        logger.config("OS version set. Value: " + osVersion);
	}

	public synchronized static String getAppType() {
		return appType;
	}

	private synchronized static void setAppType(String appType) {
		ClientInfo.appType = appType;
        logger.config("App type set. Value: " + appType);
	}

	public synchronized static String getLanguage() {
		return language;
	}

	private synchronized static void setLanguage(String language) {
		ClientInfo.language = language;
        logger.config("Language set. Value: " + language);
	}

}
