package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps image files (picked avatars, images attached to tweets) and how it writes
 * them.
 */
public class ImageUtils {

    /**
     * The app's picture folder on external storage (internal files when there is none), created if
     * missing; the path ends with a separator.
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * One file reused by every twitter share.
     */
    public static String getTwitterSharePath(Context context) {
        return getImageDir(context) + "twitter_share.jpg";
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0-100); false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
