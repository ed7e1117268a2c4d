/*
 * Writes the model's followedCount text into the TextView with id follower_count.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FollowerCountBinder extends TextBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return getFollowedCount(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.follower_count;
    }

    /**
     * Reads followedCount for the follower_count view; both extract and bind call it, so an
     * override changes the extracted value and the shown text together.
     */
    public CharSequence getFollowedCount(BaseModel model) {
        return model.followedCount;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        // Targets that are not a TextView are skipped, and a null count is passed to setText as it
        // is.
        if (targetView instanceof TextView) {
            TextView textView = (TextView) targetView;
            textView.setText(getFollowedCount(itemModel));
        }
    }
}
