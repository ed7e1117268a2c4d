/*
 * Replaces CoverBinder's binding. It applies no coverColor background, and loads the cover with
 * ImageManager's placeholder variant, but it keeps CoverBinder's view ID and cover lookup.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.view.View;
import android.widget.ImageView;

import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class CoverVariantBinder extends CoverBinder {

    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof ImageView) {
            ImageManager.displayImageWithPlaceholder((ImageView) view, getCover(model));
        }
    }

}
