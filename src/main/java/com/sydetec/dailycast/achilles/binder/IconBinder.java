/*
 * Loads the model's icon Image into the ImageView with id icon_view through
 * ImageManager.displayImageNoDefault.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class IconBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return getIcon(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.icon_view;
    }

    /**
     * Both extract and bind call this, so an override changes the extracted value and the image
     * that is loaded together.
     */
    public Image getIcon(BaseModel itemModel) {
        return itemModel.icon;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        // Only ImageView targets are loaded; any other view is left exactly as it is.
        if (targetView instanceof ImageView) {
            ImageView imageView = (ImageView) targetView;
            ImageManager.displayImageNoDefault(imageView, getIcon(itemModel));
        }
    }
}
