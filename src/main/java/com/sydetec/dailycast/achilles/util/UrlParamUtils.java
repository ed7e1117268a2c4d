package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Url参数
 */
public class UrlParamUtils {

    public static String appendCommonParams(String url) {
        Context context = DailyCastApplication.getAppContext();
        StringBuilder paramBuilder = new StringBuilder(url);
        paramBuilder.append("&vc=" + Integer.toString(SystemUtils.getVersionCode(context)));  //version code
        paramBuilder.append("&vn=" + encodeValue(SystemUtils.getVersionName(context)));   //version name
        paramBuilder.append("&udid=" + encodeValue(UDIDUtils.getUDID(context)));  //uniq device id
        paramBuilder.append("&lc=" + encodeValue(SystemUtils.getMetaData(context, "com.sydetec.dailycast.LC")));
        paramBuilder.append("&tz=" + encodeValue(TimeZone.getDefault().getID()));    //time zone
        paramBuilder.append("&locale=" + encodeValue(Locale.getDefault().getDisplayName()));  //locale name
        paramBuilder.append("&sdk=" + Integer.toString(SystemUtils.getSdkInt()));   //android sdk version
        paramBuilder.append("&from=" + encodeValue(context.getPackageName()));   //from where

        //op
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes first and the network country is the fallback; op is left out
        // entirely when both are empty.
        String operatorCountryCode = telephonyManager.getSimCountryIso();   //try to get sim card's countryCode
        if (TextUtils.isEmpty(operatorCountryCode)) {
            //get default network's countryCode if we cannot get that info from sim state
            operatorCountryCode = telephonyManager.getNetworkCountryIso();
        }
        if (!TextUtils.isEmpty(operatorCountryCode)) {
            paramBuilder.append("&op=" + operatorCountryCode);  //country code
        }

        return paramBuilder.toString();
    }

    private static String encodeValue(Object value) {
        return Uri.encode(String.valueOf(value));
    }
}
