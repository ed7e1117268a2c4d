/*
 * Writes the model's followingCount text into the TextView with id following_count.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FollowingCountBinder extends TextBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return getFollowingCount(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.following_count;
    }

    /**
     * Both extract and bind call this, so an override changes the extracted value and the
     * displayed text together.
     */
    public CharSequence getFollowingCount(BaseModel model) {
        return model.followingCount;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        // Targets that are not a TextView are skipped, and a null count is passed to setText as it
        // is.
        if (targetView instanceof TextView) {
            TextView textView = (TextView) targetView;
            textView.setText(getFollowingCount(itemModel));
        }
    }
}
