/*
 * Replaces CoverBinder's binding, dropping the coverColor background. It loads the model's cover
 * through ImageManager.displayImageDefault into the same cover_view.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.view.View;
import android.widget.ImageView;

import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SecondaryCoverBinder extends CoverBinder {

    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof ImageView) {
            ImageManager.displayImageDefault((ImageView) view, getCover(model));
        }
    }
}
