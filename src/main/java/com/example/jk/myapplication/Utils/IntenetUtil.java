/*
 * Sorts the active network into one of the NETWORN_ codes: none, Wi-Fi, or a 2G, 3G or 4G class
 * for mobile data, chosen by its subtype.
 */
package com.example.jk.myapplication.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class IntenetUtil {

    /**
     * The codes are not consecutive: 2 is not assigned. Compare results with the constants rather
     * than by numeric range.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 3;
    public static final int NETWORN_3G = 4;
    /** 4G, and any mobile subtype not listed below. */
    public static final int NETWORN_4G = 5;

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing or disconnected network both count as no
        // connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORN_WIFI;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, also return
        // NETWORN_NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORN_NONE;
        }
        // The subtype picks the class. For example NETWORK_TYPE_EDGE gives 3 (2G),
        // NETWORK_TYPE_HSPA gives 4 (3G), and LTE falls to the default and gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORN_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORN_3G;
            default:
                return NETWORN_4G;
        }
    }
}
