/*
 * Reads the device's connectivity state through ConnectivityManager: whether the active network is
 * connected, and a short text label for its type. getActiveNetworkTypeName fetches the active
 * NetworkInfo and hands it to getNetworkTypeName. That method maps Wi-Fi-like transports to "WIFI"
 * and known mobile subtypes to their own labels. It returns "none" for anything unknown or not
 * connected.
 */
package com.sydetec.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    /**
     * Returns false when there is no active network or it is not connected; an exception from the
     * lookup is printed and also yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        // A failure here, such as a missing network-state permission, is printed and leaves ni
        // null.
        try {
            ni = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ni != null && ni.isConnected();
    }

    /**
     * Returns "none" for a null or disconnected NetworkInfo, and also for connected types other
     * than the ones checked below.
     */
    public static String getNetworkTypeName(NetworkInfo ni) {
        String type = "none";

        if (ni != null && ni.isConnected()) {
            int nType = ni.getType();
            int nSubType = ni.getSubtype();

            // Wi-Fi, WiMAX and Ethernet all report as "WIFI".
            if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_WIMAX
                    || nType == ConnectivityManager.TYPE_ETHERNET) {
                type = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE ||
                    (nType == ConnectivityManager.TYPE_BLUETOOTH && nSubType > 0)) {
                // Bluetooth counts as mobile only when it reports a positive subtype. The subtype
                // then picks the label, e.g. NETWORK_TYPE_LTE gives "LTE".
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        type = "Edge";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = "WCDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = "CDMA1x";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        type = "CDMAEVDORev0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        type = "CDMAEVDORevA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        type = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        type = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        type = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "iDen";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        type = "CDMAEVDORevB";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "LTE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = "HRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = "HSPAP";
                        break;
                    // Any subtype not listed, including 0 for an unknown type, falls back to
                    // "none".
                    default:
                        type = "none";
                }
            }
        }

        return type;
    }

    /**
     * Returns null rather than "none" when the connectivity service is unavailable or the lookup
     * throws. Otherwise it returns the label from getNetworkTypeName, which is "none" when there
     * is no active network.
     */
    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return null;
        }

        NetworkInfo ni = null;
        try {
            ni = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return getNetworkTypeName(ni);
    }

}
