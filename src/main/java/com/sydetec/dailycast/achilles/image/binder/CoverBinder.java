package com.sydetec.dailycast.achilles.image.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class CoverBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel dataRefs) {
        return getCover(dataRefs);
    }

    @Override
    public int getViewId() {
        return R.id.cover_view;
    }

    public Image getCover(BaseModel dataRefs) {
        return dataRefs.cover;
    }

    /**
     * The background colour is set first, so it sits behind whatever image ends up shown.
     */
    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof ImageView) {
            // Only a null or empty coverColor is skipped. Any other text goes to parseColor; a
            // value it can't read leaves the background as it was.
            if (!TextUtils.isEmpty(model.coverColor)) {
                try {
                    ((ImageView) view).setBackgroundColor(Color.parseColor(model.coverColor));
                } catch (IllegalArgumentException e) {
                    // left as it was
                }
            }
            ImageManager.displayImageNoDefault((ImageView) view, getCover(model));
        }
    }
}
