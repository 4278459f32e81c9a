/*
 * Static device helpers. They classify the active network, report whether any network is
 * available, and check the GPS provider. They also test a list for null or empty, and switch the
 * locale of a context's resources.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Subtype names checked case-insensitively when the numeric subtype is not in the table below.
     */
    private static final String TD_S_CDMA = "TD-SCDMA"; //3G
    private static final String W_CDMA = "WCDMA";
    private static final String CMDA_2000 = "CDMA2000";

    /**
     * 获取当前网络类型.
     */
    public static NETWORK_TYPE GetNetworkType(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, is reported as ERROR.
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return NETWORK_TYPE.ERROR;
        }
        //WIFI
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE.WIFI;
        }
        //获取运营商是否是2g,3g和4g
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String _strSubTypeName = activeNetInfo.getSubtypeName();
            int netType = activeNetInfo.getSubtype();
            // The numeric subtype picks the generation, with LTE as IV_G; this method never
            // returns I_G or V_G.
            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return NETWORK_TYPE.II_G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return NETWORK_TYPE.III_G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_TYPE.IV_G;
                default:
                    // 三种3G制式
                    if (_strSubTypeName.equalsIgnoreCase(TD_S_CDMA) || _strSubTypeName.equalsIgnoreCase(W_CDMA) || _strSubTypeName.equalsIgnoreCase(CMDA_2000)) {
                        return NETWORK_TYPE.III_G;
                    }
                    return NETWORK_TYPE.ERROR;
            }
        }
        // Connection types other than Wi-Fi and mobile end here as ERROR.
        return NETWORK_TYPE.ERROR;
    }

    /**
     * 判断是否联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // Uses isAvailable rather than isConnected, so this can be true while GetNetworkType
        // returns ERROR.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 网络类型
     */
    public enum NETWORK_TYPE {
        ERROR,
        WIFI,
        I_G,
        II_G,
        III_G,
        IV_G,
        V_G
    }

    /**
     * 检查GPS是否开启
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location is not considered.
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static boolean listIsEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 切换语言
     */
    public static void changeLanguage(Context context, String language, String country) {
        //设置应用语言类型
        if (context != null && !TextUtils.isEmpty(language)) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // Replaces the locale on this context's resource configuration in place. A null
            // context or empty language leaves everything unchanged.
            config.locale = new Locale(language, country);
            resources.updateConfiguration(config, null);
        }
    }
}
