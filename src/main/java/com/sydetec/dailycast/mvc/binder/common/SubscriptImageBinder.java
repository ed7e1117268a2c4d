/*
 * Sets the badge image on the card's top view from the model's subscript. It then lets
 * AbstractImageBinder handle the Image that extract returns.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.view.View;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.binder.AbstractImageBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SubscriptImageBinder extends AbstractImageBinder {
    @Override
    public Image extract(BaseModel model) {
        return getSubscriptImage(model);
    }

    @Override
    public int getViewId() {
        return R.id.card_top_stick_img;
    }

    public Image getSubscriptImage(BaseModel model) {
        if (model != null) {
            // Every type falls to the default branch, so this method always returns null.
            switch (model.type) {
                default:
                    // Do nothing
                    break;
            }
        }
        return null;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        // Targets that are not an ImageView are skipped entirely, including the superclass bind.
        if (view instanceof ImageView) {
            updateSubscript((ImageView) view, model);
            super.bind(view, model, position);
        }
    }

    private void updateSubscript(ImageView view, BaseModel model) {
        // A model without a subscript hides the badge, which clears it on recycled cards.
        if (model.subscript == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Subscript types other than the two below make the view visible without changing its
            // image, so it shows whatever image it held before.
            switch (model.subscript.type) {
                case TOP_STICK:
                    view.setImageResource(R.mipmap.ic_topstick);
                    break;
                case STAFF_PICKS:
                    view.setImageResource(R.drawable.v3_tag_staffpick02_3x);
                    break;
                default:
                    // Do nothing
                    break;
            }
        }
    }
}
