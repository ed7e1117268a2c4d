package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id sent as udid: a random UUID made on first use and kept in the "v3_config" preferences,
 * so it stays the same for the life of the installation.
 */
public class UDIDUtils {
    private static String udid;

    public static synchronized String getUDID(Context context) {
        if (udid == null) {
            SharedPreferences sp = context.getSharedPreferences("v3_config", Context.MODE_PRIVATE);
            udid = sp.getString("udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                sp.edit().putString("udid", udid).apply();
            }
        }
        return udid;
    }
}
