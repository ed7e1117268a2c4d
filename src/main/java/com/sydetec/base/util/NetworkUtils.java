package com.sydetec.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        try {
            // A thrown exception, such as a SecurityException without ACCESS_NETWORK_STATE, is
            // logged and reported as not connected.
            ni = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ni != null && ni.isConnected();
    }

    public static String getNetworkTypeName(NetworkInfo ni) {
        // "none" covers a null NetworkInfo, no connection, and any unmapped type.
        String type = "none";

        if (ni != null && ni.isConnected()) {
            int nType = ni.getType();
            int nSubType = ni.getSubtype();

            // WiMAX and Ethernet are reported as "WIFI".
            if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_WIMAX
                    || nType == ConnectivityManager.TYPE_ETHERNET) {
                type = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE ||
                    (nType == ConnectivityManager.TYPE_BLUETOOTH && nSubType > 0)) {
                // The subtype literals match the TelephonyManager constants named beside each
                // case.
                switch (nSubType) {
                    case 1:
                        type = "GPRS";
                        break;   // TelephonyManager.NETWORK_TYPE_GPRS
                    case 2:
                        type = "Edge";
                        break;   // TelephonyManager.NETWORK_TYPE_EDGE
                    case 3:
                        type = "WCDMA";
                        break; // TelephonyManager.NETWORK_TYPE_UMTS
                    case 4:
                        type = "CDMA1x";
                        break;   // TelephonyManager.NETWORK_TYPE_CDMA
                    case 5:
                        type = "CDMAEVDORev0";
                        break; // TelephonyManager.NETWORK_TYPE_EVDO_0
                    case 6:
                        type = "CDMAEVDORevA";
                        break; // TelephonyManager.NETWORK_TYPE_EVDO_A
                    case 7:
                        type = "1xRTT";
                        break;  // TelephonyManager.NETWORK_TYPE_1xRTT
                    case 8:
                        type = "HSDPA";
                        break;  // TelephonyManager.NETWORK_TYPE_HSDPA
                    case 9:
                        type = "HSUPA";
                        break;  // TelephonyManager.NETWORK_TYPE_HSUPA
                    case 10:
                        type = "HSPA";
                        break;  // TelephonyManager.NETWORK_TYPE_HSPA
                    case 11:
                        type = "iDen";
                        break;  // TelephonyManager.NETWORK_TYPE_IDEN
                    case 12:
                        type = "CDMAEVDORevB";
                        break; // TelephonyManager.NETWORK_TYPE_EVDO_B
                    case 13:
                        type = "LTE";
                        break;  // TelephonyManager.NETWORK_TYPE_LTE
                    case 14:
                        type = "HRPD";
                        break;  // TelephonyManager.NETWORK_TYPE_EHRPD
                    case 15:
                        type = "HSPAP";
                        break; // TelephonyManager.NETWORK_TYPE_HSPAP
                    // Unmapped subtypes, including 0 (unknown), are reported as "none".
                    default:
                        type = "none";
                }
            }
        }

        return type;
    }

    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // This returns null rather than "none" when the service is missing or the query throws, so
        // callers must handle both.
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
