/*
 * Binds the overflow-more view to an action that shows the video overflow menu for the model's
 * video through VideoMenuUtils, anchored on the tapped view.
 */
package com.sydetec.dailycast.achilles.binder;

import android.app.Activity;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.VideoMenuUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class OverflowMenuBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.overflow_more;
    }

    public ViewAction createAction(final BaseModel model) {
        return new ViewAction() {
            @Override
            public void perform(View view) {
                // The view's context is cast to Activity, so the view must live in an activity
                // context or the cast throws ClassCastException; the trailing false and null are
                // passed as they are.
                VideoMenuUtils.showVideoOverflowMenu((Activity)view.getContext(), view,
                        model.video, false, null);
            }
        };
    }
}
