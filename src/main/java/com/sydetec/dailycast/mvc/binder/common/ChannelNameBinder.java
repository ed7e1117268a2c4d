/*
 * Makes the channel name view open the model user's people screen on tap, with no shared-element
 * transition. It clears the click listener when the model has no user, and leaves onModelClick to
 * subclasses.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class ChannelNameBinder extends ClickableBinder {
    @Override
    public ViewAction extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.channel_name_view;
    }

    public ViewAction createAction(final BaseModel model) {
        return model.user == null ? null : new ViewAction() {
            @Override
            public void perform(View view) {
                IntentRouter.startPeople(view.getContext(), model.user);
            }
        };
    }
}
