/*
 * Picks a small badge icon for an activity row from its sub-icon type, showing one of four
 * drawables or hiding the image view. getSubIcon returns null here, so extract yields null unless
 * a subclass overrides getSubIcon, and bind never reads it.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivitySubIconBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel model) {
        return getSubIcon(model);
    }

    @Override
    public int getViewId() {
        return R.id.sub_icon_view;
    }

    /**
     * Hook for subclasses; the base version supplies no image.
     */
    public Image getSubIcon(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // A missing activity and a null type both hide the icon, so the badge only appears for
            // a known type.
            if (model.activity != null && model.activity.subIconType != null) {
                // Types are matched by comparing enum constant names as strings: COMMENT_REPLIED
                // maps to the commented drawable, COMMENT_LIKE to liked, FOLLOW to followed and
                // FAVORITE to favorited, each made visible first.
                if (TextUtils.equals(model.activity.subIconType.name(), Activity.SubIconType.COMMENT_REPLIED.name())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.v3_activity_commented_3x);
                } else if (TextUtils.equals(model.activity.subIconType.name(), Activity.SubIconType.COMMENT_LIKE.name())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.v3_activity_liked_3x);
                } else if (TextUtils.equals(model.activity.subIconType.name(), Activity.SubIconType.FOLLOW.name())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.v3_activity_followed_3x);
                } else if (TextUtils.equals(model.activity.subIconType.name(), Activity.SubIconType.FAVORITE.name())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.v3_activity_favorited_3x);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
