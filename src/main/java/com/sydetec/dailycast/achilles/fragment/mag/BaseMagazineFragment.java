/*
 * Fills an ImageView with a magazine's cover for magazine fragments. When the cover has an image
 * URL, the image is loaded asynchronously, shrunk to 20px wide and stack-blurred before it is
 * shown. Otherwise the cover's color string becomes a solid drawable. The blur runs inside the
 * load callback, so the view changes only after the image arrives.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.BaseTrackedFragment;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.util.BlurUtils;

public abstract class BaseMagazineFragment extends BaseTrackedFragment {
    /**
     * 加载封面：有图片时模糊显示，否则显示封面颜色
     */
    protected void loadCover(Magazine magazine, final ImageView imageView){
        String imageUrl = null;
        if (magazine.cover != null && magazine.cover.image != null){
            imageUrl = magazine.cover.image.url;
        }
        // A missing cover, a missing image or an empty URL all take this branch. If the color is
        // also missing, the view is left as it was.
        if (TextUtils.isEmpty(imageUrl)){
            //如果时颜色或者为空
            if (magazine.cover != null && !TextUtils.isEmpty(magazine.cover.color)) {
                ColorDrawable drawable = null;
                try {
                    // Color.parseColor throws on a string it cannot parse. The catch then sets the
                    // default magazine color and leaves drawable null, so the check below does not
                    // overwrite that fallback.
                    drawable = new ColorDrawable(
                            Color.parseColor(magazine.cover.color));
                } catch (Exception e) {
                    imageView.setImageDrawable(new ColorDrawable(
                            Color.parseColor(getResources()
                                    .getString(R.string.magazine_default_color))));
                }
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }else{
            //封面, 模糊
            ImageManager.displayWithCallback(getContext(), imageUrl,
                    new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Scaling down first keeps the blur cheap. A radius of 2 on a
                                // 20px-wide bitmap gives a heavy blur once the view stretches it
                                // back up.
                                Bitmap coverBitmap = BlurUtils.stackBlur(getContext(),
                                        scaleBitmap(bitmap), 2);
                                if (imageView != null) {
                                    imageView.setImageBitmap(coverBitmap);
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Scales the bitmap down to 20px wide, keeping its aspect ratio.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Example: a 400x300 bitmap gives scale 0.05, and with the same factor on both axes it
        // becomes 20x15.
        float scale = 20f / bitmap.getWidth();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap,0,  0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
