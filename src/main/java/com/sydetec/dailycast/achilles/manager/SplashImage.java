/*
 * Manages the welcome-screen background, a JPEG cached in the app's external files directory and
 * refreshed from a URL that online config supplies. refreshSplashImage compares the configured URL
 * with the one last stored in preferences. When they differ, it downloads on TaskExecutor through
 * OkHttp, asks for an image sized to the screen and overwrites the cached file. loadSplashImage
 * later decodes that file and returns null on any failure.
 */
package com.sydetec.dailycast.achilles.manager;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sydetec.base.util.IoUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashImage {

    /**
     * 加载欢迎页的背景图片
     *
     * @return 假如未找到或加载失败, 返回 null
     */
    public static Bitmap loadSplashImage() {
        try {
            File file = getSplashFile();
            if (file != null && file.exists()) {
                // decodeFile itself returns null when the file cannot be decoded, and an
                // OutOfMemoryError from a large bitmap is caught below, so callers only need to
                // handle null.
                return BitmapFactory.decodeFile(file.getPath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        return null;
    }

    public static File getSplashFile() {
        File dir = DailyCastApplication.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir can return null when shared storage is unavailable, and both users
        // of this file check for null before touching it.
        return dir == null ? null : new File(dir, "bg_welcome_screen.jpg");
    }

    public static String getSplashUrl() {
        return OnlineConfig.getConfig("bg_welcome_screen",
                "http://cdn.example/prod/v3/client/bg_welcome_screen.jpg");
    }

    public static String getLastSplashUrl() {
        SharedPreferences preferences = DailyCastApplication.getPreferences();
        // Empty until the first download starts, so the first refresh differs from any non-empty
        // configured URL.
        return preferences.getString("last_splash_url", "");
    }

    public static void saveLastSplashUrl(String splashUrl) {
        SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
        editor.putString("last_splash_url", splashUrl);
        editor.apply();
    }

    public static void refreshSplashImage() {
        if (!TextUtils.equals(getLastSplashUrl(), getSplashUrl())) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int screenWidth = DailyCastApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = DailyCastApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
                    String url = getSplashUrl();
                    // The URL is stored before the request is sent. A later refresh with the same
                    // configured URL therefore does not download again, whether or not this
                    // download succeeds.
                    saveLastSplashUrl(url);
                    // Adds the screen size in pixels as a query: for example, 1080 by 1920 appends
                    // ?imageView2/1/w/1080/h/1920 to the configured URL.
                    url += "?imageView2/1/w/" + screenWidth + "/h/" + screenHeight;
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    Call call = httpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                InputStream is = response.body().byteStream();
                                FileOutputStream fos = null;
                                try {
                                // On a non-success status the cached file is left as it was, and
                                // the finally block still closes the body stream.
                                if (!response.isSuccessful()) {
                                    return;
                                }

                                File file = getSplashFile();
                                if (file != null && file.exists()) {
                                    // Deleting and then recreating gives an empty file, which the
                                    // copy loop fills in 10240-byte chunks.
                                    file.delete();
                                }
                                if (file != null) {
                                    file.createNewFile();
                                    fos = new FileOutputStream(file);
                                    byte[] buf = new byte[10240];
                                    int ch = -1;
                                    while ((ch = is.read(buf)) != -1) {
                                        fos.write(buf, 0, ch);
                                    }
                                }
                                } finally {
                                    IoUtils.closeQuietly((Closeable) is);
                                    if (fos != null) {
                                        IoUtils.closeQuietly(fos);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }
}
