/*
 * Keeps web resources as files in a web_resource folder under the app cache. downloadToCache fills
 * a file on a worker thread and hasCache tells whether one exists. cachedResponse and
 * cachedImageResponse wrap the file as a WebResourceResponse for a WebView and return null when it
 * is missing. AppPrefs holds the time of the last clearing: clearWebCache records it and
 * clearExpiredCache compares it with the clock.
 */
package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebResourceResponse;

import com.sydetec.base.util.FileUtils;
import com.sydetec.base.util.IoUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files the web player's scripts, styles and images are kept in, one file per URL, so later page
 * loads can be answered without the network.
 */
public class WebCacheUtils {
    /**
     * 7 x 24 x 60 x 60 x 1000 = 604,800,000 ms.
     */
    private static final long EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Recreated on every call if it is missing, so callers never get a path inside an absent
     * folder.
     */
    private static File getCacheDir() {
        File dir = new File(DailyCastApplication.getAppContext().getCacheDir(), "web_resource");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getCacheFile(String key) {
        // The file name is key.hashCode(), so a key always maps to the same file, and keys with
        // equal hash codes map to one file; a negative hash gives a name starting with '-'.
        return new File(getCacheDir(), String.valueOf(key.hashCode()));
    }

    public static boolean hasCache(String key) {
        // Only the final file counts, so a download still sitting in its .tmp file reads as not
        // cached.
        return getCacheFile(key).exists();
    }

    /**
     * Downloads on a worker thread into a temporary file that is renamed once complete, so a
     * half-written file is never served.
     */
    public static void downloadToCache(final String url, final String key) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File target = getCacheFile(key);
                File temp = new File(target.getPath() + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 writes nothing; the finally block still
                    // disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    IoUtils.copy(in, out);
                    // Both streams are closed before the rename so every byte is flushed to the
                    // temp file first.
                    out.close();
                    in.close();
                    temp.renameTo(target);
                } catch (Exception e) {
                    // On any failure the partial temp file is removed, and a target left by an
                    // earlier download is untouched.
                    temp.delete();
                } finally {
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static WebResourceResponse cachedResponse(String key) {
        // Only keys ending in .css are served as text/css; every other key, whatever its
        // extension, is served as JavaScript.
        String mimeType = key.endsWith(".css") ? "text/css" : "application/javascript";
        return fileResponse(key, mimeType, "UTF-8");
    }

    public static WebResourceResponse cachedImageResponse(String key, String mimeType) {
        // No encoding, because image bytes are not text.
        return fileResponse(key, mimeType, null);
    }

    /**
     * A 1x1 black JPEG in place of a video's default thumbnail.
     */
    public static WebResourceResponse defaultImageResponse() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The bitmap is already encoded, so it can be recycled; the response holds only the JPEG
        // bytes.
        bitmap.recycle();
        return new WebResourceResponse(MimeTypes.mimeImageJpeg, null, new ByteArrayInputStream(out.toByteArray()));
    }

    private static WebResourceResponse fileResponse(String key, String mimeType, String encoding) {
        try {
            // A missing file makes FileInputStream throw, and the caller then gets null.
            return new WebResourceResponse(mimeType, encoding, new FileInputStream(getCacheFile(key)));
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearWebCache(Context context) {
        // Deletes the files but keeps the folder, then records the clearing in AppPrefs, which
        // clearExpiredCache reads through getLastClearCacheTime.
        FileUtils.deleteChildren(getCacheDir().getPath());
        AppPrefs.markCacheCleared();
    }

    /**
     * Clears the whole cache once the last clearing is more than 7 days old.
     */
    public static void clearExpiredCache() {
        // Example: last cleared at T, a call at T + 604,800,001 ms clears; a call at exactly T +
        // 604,800,000 ms does not.
        if (System.currentTimeMillis() - AppPrefs.getLastClearCacheTime() > EXPIRE_TIME) {
            clearWebCache(DailyCastApplication.getAppContext());
        }
    }
}
