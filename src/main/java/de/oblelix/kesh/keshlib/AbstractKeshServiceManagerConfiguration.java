package de.oblelix.kesh.keshlib;

/**
 * <p/>
 * Das App-Entwickler-Teams kann diese Klasse extenden, Interface androidspezifisch implementieren und bei Initialisierung des KeshServiceManager übergeben.
 *
 */
public abstract class AbstractKeshServiceManagerConfiguration {

    /**
     * All descriptive fields start as null. The Android subclass declares its own copies and
     * overrides the getters, so these stay null when that subclass is used.
     */
    private String deviceId = null;
    private String appVersion = null;
    private String platform = null;
    private String osVersion = null;
    private String appType = null;
    private String language = null;
    private String deviceModel = null;
    /**
     * Auto-reconnect defaults to on. It is the only setting here with a public setter, so the app
     * can switch it after construction.
     */
    private boolean autoReconnectEnabled = true;


    public String getDeviceId() {
        return deviceId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getAppVersion() {
        return appVersion;
    }

    protected void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getPlatform() {
        return platform;
    }

    private void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getOsVersion() {
        return osVersion;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public String getAppType() {
        return appType;
    }

    protected void setAppType(String appType) {
        this.appType = appType;
    }


    /**
     * Only the language and device model accessors lock on the instance; the other getters and
     * setters here do not.
     */
    public synchronized String getLanguage() {
        return language;
    }

    private void setLanguage(String language) {
        this.language = language;
    }


    public synchronized String getDeviceModel() {
        return deviceModel;
    }

    private synchronized void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    public boolean isAutoReconnectEnabled() {
        return autoReconnectEnabled;
    }

    public void setAutoReconnectEnabled(boolean autoReconnectEnabled) {
        this.autoReconnectEnabled = autoReconnectEnabled;
    }


    /**
     * Returns true if the network state is connected. May be false if gsm/wifi are disabled, but flight mode is enabled in most cases (and probably
     * other cases?)
     */
    public abstract boolean isNetworkConnected();
}
