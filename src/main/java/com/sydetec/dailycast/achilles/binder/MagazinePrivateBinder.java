/*
 * Shows a private-magazine icon on an ImageView when model.isPrivate is true and removes the icon
 * from layout when it is false. extract and bind both read the flag through isPrivate, so a
 * subclass override changes both.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazinePrivateBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel model) {
        return isPrivate(model);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_private;
    }

    /**
     * The result is unboxed by the if in bind, so model.isPrivate must be non-null whenever a row
     * is bound.
     */
    public Boolean isPrivate(BaseModel model) {
        return model.isPrivate;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            // The drawable is set again each time the icon is shown, so the view does not depend
            // on its XML source. GONE, rather than INVISIBLE, frees the space when the magazine is
            // public.
            if (isPrivate(model)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.v3_ic_magazine_private);
            }else{
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
