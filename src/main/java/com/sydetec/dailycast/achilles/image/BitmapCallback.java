/*
 * Receives the decoded Bitmap after GlideImageLoader's callback path loads successfully.
 */
package com.sydetec.dailycast.achilles.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
}
