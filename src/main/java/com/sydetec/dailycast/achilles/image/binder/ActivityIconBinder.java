/*
 * Chooses the activity icon shown in the activity_icon view from the model's activity data.
 * Binding acts only on a DailyCastImageView. The icon type picks either a fixed drawable or the
 * user's avatar, which is loaded through ImageManager.
 */
package com.sydetec.dailycast.achilles.image.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivityIconBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel dataRefs) {
        return getImage(dataRefs);
    }

    @Override
    public int getViewId() {
        return R.id.activity_icon;
    }

    /**
     * Always returns null here, so extract also yields null for this binder.
     */
    public Image getImage(BaseModel dataRefs) {
        return null;
    }

    @Override
    public void bind(View view, BaseModel model, int index) {
        if (view instanceof DailyCastImageView) {
            DailyCastImageView imageView = (DailyCastImageView) view;
            // A missing activity or a missing icon type falls through to the system icon in the
            // else branch.
            if (model.activity != null && model.activity.iconType != null) {
                switch (model.activity.iconType) {
                    case SYSTEM:
                        imageView.setImageResource(R.drawable.v3_ic_activity_system);
                        break;
                    case USER:
                        // A USER icon needs both a user and an avatar, and falls back to the
                        // default avatar drawable when either is null.
                        if (model.activity.user != null && model.activity.user.avatar != null) {
                            ImageManager.displayAvatar(imageView, model.activity.user.avatar);
                        } else {
                            imageView.setImageResource(R.drawable.v3_activity_defaultavatar_3x);
                        }
                        break;
                    case EXP:
                        imageView.setImageResource(R.drawable.v3_ic_activity_exp);
                        break;
                }
            } else {
                imageView.setImageResource(R.drawable.v3_ic_activity_system);
            }
        }
    }
}
