package de.oblelix.kesh.keshlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import de.oblelix.kesh.keshlib.util.StringUtils;

import java.util.Locale;

/**
 * Dies ist eine Android-spezifische Implementation von {@link AbstractKeshServiceManagerConfiguration}, die dem {@link AbstractKeshServiceManager}
 * unter anderem mitteilt, ob das Device verbunden ist oder nicht.
 * 
 */
public class KeshServiceManagerConfiguration extends AbstractKeshServiceManagerConfiguration {

    /**
     * These fields shadow the base class's private fields of the same names. The overridden
     * getters below return these copies.
     */
    private String deviceId = null;
    private String appVersion = null;
    private String platform = null;
    private String osVersion = null;
    private String appType = null;
    private String language = null;
    private String deviceModel = null;

    private Context context;

    /**
     * 
     * @param appVersion
     *            Eine Zeichenkette, die die aktuelle Version der App beschreibt
     * @param appType
     *            Eine Zeichenkette, die die Art der App beschreibt
     */
    public KeshServiceManagerConfiguration(Context context, String appVersion, String appType) {
        // Context must be stored first, because buildDeviceId reads system services through it.
        this.context = context;

        this.deviceId = buildDeviceId();
        this.appVersion = appVersion;
        this.platform = "android";
        this.osVersion = buildOsVersion();
        this.appType = appType;
        // Language and device model are captured once; later locale changes are not reflected.
        this.language = Locale.getDefault().getLanguage();
        this.deviceModel = Build.DEVICE;
    }

    /**
     * @return the deviceId
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the appVersion
     */
    @Override
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    @Override
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the platform
     */
    @Override
    public String getPlatform() {
        return platform;
    }

    /**
     * @return the osVersion
     */
    @Override
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @return the appType
     */
    @Override
    public String getAppType() {
        return appType;
    }

    /**
     * @param appType
     *            the appType to set
     */
    @Override
    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * @return the language
     */
    @Override
    public synchronized String getLanguage() {
        return language;
    }

    /**
     * @return the deviceModel
     */
    @Override
    public synchronized String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Returns true if the network state is connected. May be false if gsm/wifi are disabled, but flight mode is enabled in most cases (and probably
     * other cases?)
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected.
        if (info != null && info.isConnectedOrConnecting()) {
            // at least one network connection is up
            return true;
        } else {
            // there are no active connections
            return false;
        }
    }

    /**
     * The result is six segments of six characters joined by '-', i.e. 6*6 + 5 = 41 characters.
     * The first segment hashes the OS version, so an OS update changes the id.
     */
    private String buildDeviceId() {

        StringBuilder deviceId = new StringBuilder(shortHash(buildOsVersion()));
        deviceId.append('-').append(shortHash(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // without a telephony service fixed placeholders are used
        if (tm != null) {
            String telephonyDeviceId = tm.getDeviceId();
            // Each missing value is replaced by a fixed segment, so the id keeps the same layout
            // and length.
            deviceId.append('-').append(telephonyDeviceId != null ? shortHash(telephonyDeviceId) : "3280C2").append('-');
            String simSerialNumber = tm.getSimSerialNumber();
            deviceId.append(simSerialNumber != null ? shortHash(simSerialNumber) : "F658B3").append('-');
            String subscriberId = tm.getSubscriberId();
            deviceId.append(subscriberId != null ? shortHash(subscriberId) : "73E925").append('-');
        } else {
            // Same placeholders as the per-value fallbacks, with the same leading and trailing
            // dashes.
            deviceId.append("-3280C2-F658B3-73E925-");
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null) {
            // The trailing '-' from above is already present, so the last segment is appended
            // directly.
            deviceId.append("8E9311");
        } else {
            deviceId.append(shortHash(wm.getConnectionInfo().getMacAddress()));
        }

        return deviceId.toString();
    }

    private static String buildOsVersion() {
        // For example, release "4.4.2" with SDK level 19 gives "android4.4.2sdk19".
        return new StringBuilder("android").append(Build.VERSION.RELEASE).append("sdk").append(Build.VERSION.SDK_INT).toString();
    }

    private static String shortHash(String s) {
        // Null input maps to "000000". Otherwise the first six characters of the hash are kept,
        // which requires the hash to be at least six characters long.
        return s == null ? "000000" : StringUtils.hash(s).substring(0, 6);
    }
}
