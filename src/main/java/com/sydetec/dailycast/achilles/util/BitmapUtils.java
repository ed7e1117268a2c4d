package com.sydetec.dailycast.achilles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sydetec.dailycast.DailyCastApplication;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: avatar encoding for upload, scaled decoding and drawable sizes.
 */
public class BitmapUtils {

    /**
     * JPEG bytes of the bitmap as Base64 text without line breaks.
     */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least
     * width x height; null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int getDrawableHeight(int resId) {
        return decodeBounds(resId).outHeight;
    }

    public static int getDrawableSize(int resId) {
        return decodeBounds(resId).outWidth;
    }

    private static BitmapFactory.Options decodeBounds(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(DailyCastApplication.getAppContext().getResources(), resId, options);
        return options;
    }
}
