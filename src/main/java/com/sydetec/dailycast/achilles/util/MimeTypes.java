/*
 * Lists four MIME types as public static strings and tests a value against them by exact,
 * case-sensitive comparison; null matches none of them.
 */
package com.sydetec.dailycast.achilles.util;

import android.text.TextUtils;

public class MimeTypes {

    public static String mimeTextPlain = "text/plain";
    public static String mimeTextHtml = "text/html";
    public static String mimeImageJpeg = "image/jpeg";
    public static String mimeImagePng = "image/png";

    /**
     * The fields are not final, so reassigning one changes what this check accepts.
     */
    public static boolean isSupportedMimeType(String mimeType){
        return TextUtils.equals(mimeType, mimeTextPlain)
                || TextUtils.equals(mimeType, mimeTextHtml)
                || TextUtils.equals(mimeType, mimeImagePng)
                || TextUtils.equals(mimeType, mimeImageJpeg);
    }
}
