/*
 * Binds an Image to an ImageView for any subclass: when the view is an ImageView, it hands the
 * view and what extract returns for the model to ImageManager.displayImage; other view types are
 * left untouched.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.view.View;
import android.widget.ImageView;

import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class AbstractImageBinder implements ViewBinder<Image> {

    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof ImageView) {
            ImageManager.displayImage((ImageView) view, extract(model));
        }
    }
}
