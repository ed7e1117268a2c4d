/*
 * Fills the magazine_cover view from the model's MagazineCover. The view must be a
 * ReSizeDailyCastImageView. Branches are tried in order, so an image URL wins over a colour. A
 * missing cover shows a fixed drawable instead.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel dataRefs) {
        return getMagazineCover(dataRefs);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_cover;
    }

    public MagazineCover getMagazineCover(BaseModel dataRefs) {
        return dataRefs.magazineCover;
    }

    @Override
    public void bind(View view, BaseModel model, int index) {

        if (view instanceof ReSizeDailyCastImageView) {
            ReSizeDailyCastImageView imageView = (ReSizeDailyCastImageView) view;

            MagazineCover cover = getMagazineCover(model);

            if (cover == null) {
                imageView.setImageResource(R.drawable.bg_image_mark);
            } else if (cover.image != null && !TextUtils.isEmpty(cover.image.url)) {
                ImageManager.displayMagazineCover(imageView, cover.image);
            } else if (!TextUtils.isEmpty(cover.color)) {
                ColorDrawable drawable = null;
                // A colour string that parseColor cannot read makes the catch block show the
                // colour from the magazine_default_color string resource instead.
                try {
                    drawable = new ColorDrawable(Color.parseColor(cover.color));
                } catch (Exception e) {
                    imageView.setImageDrawable(new ColorDrawable(Color.parseColor(imageView
                            .getContext().getResources()
                            .getString(R.string.magazine_default_color))));
                }
                // The null check is needed because drawable stays null after the catch block, and
                // the fallback colour is already set there.
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
