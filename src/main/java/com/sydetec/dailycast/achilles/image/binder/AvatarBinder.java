/*
 * Loads the model's author avatar into the avatar_view ImageView through
 * ImageManager.displayAvatar. It can optionally tag the view with a shared-element transition name
 * tied to the model's position.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AvatarBinder implements ViewBinder {

    private boolean transitionEnabled = false;

    @Override
    public Object extract(BaseModel dataRefs) {
        return getAvatar(dataRefs);
    }

    /**
     * Same as the field's initial value, so this binder sets no transition name.
     */
    public AvatarBinder() {
        this.transitionEnabled = false;
    }

    public AvatarBinder(boolean transitionEnabled) {
        this.transitionEnabled = transitionEnabled;
    }

    @Override
    public int getViewId() {
        return R.id.avatar_view;
    }

    public Image getAvatar(BaseModel dataRefs) {
        return dataRefs.authorAvatar;
    }

    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof ImageView) {
            if (transitionEnabled) {
                // For example, a model at position 3 gets "avatar3", which gives each row's avatar
                // its own name.
                ViewCompat.setTransitionName(view, "avatar" + model.position);
            }
            ImageManager.displayAvatar((ImageView) view, getAvatar(model));
        }
    }
}
