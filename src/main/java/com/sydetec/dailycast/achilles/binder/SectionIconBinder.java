package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Loads model.icon into a DailyCastImageView through ImageManager.displayImageOptional. extract
 * returns the whole model through getSource, so a subclass can point extract at other data.
 */
public class SectionIconBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel model) {
        return getSource(model);
    }

    @Override
    public int getViewId() {
        return R.id.section_icon;
    }

    public BaseModel getSource(BaseModel model) {
        return model;
    }

    /**
     * The else branch is reached for a DailyCastImageView with a null icon and for plain
     * ImageViews. Any other view type is left untouched.
     */
    @Override
    public void bind(View v, BaseModel model, int position) {
        // Without an icon nothing is loaded, so a reused image view is cleared of its previous image.
        if(v instanceof DailyCastImageView && model.icon != null){
            DailyCastImageView imageView = (DailyCastImageView) v;
            ImageManager.displayImageOptional(imageView, model.icon);
        } else if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        }
    }
}
