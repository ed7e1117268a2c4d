/*
 * Makes the avatar view open the model user's people screen on tap, and leaves it unclickable when
 * the model has no user. Subclasses supply onModelClick.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class AvatarBinder extends ClickableBinder {
    /**
     * Defaults to true. When true, the clicked view is cast to DailyCastImageView and passed with
     * the name "avatar" to the transition start, so the avatar view must be of that type.
     */
    private boolean useImageView = true;

    @Override
    public ViewAction extract(BaseModel model) {
        return createAction(model);
    }

    public AvatarBinder() {
    }

    public AvatarBinder(boolean useImageView) {
        this.useImageView = useImageView;
    }

    @Override
    public int getViewId() {
        return R.id.avatar_view;
    }

    public ViewAction createAction(final BaseModel model) {
        return model.user == null ? null : new ViewAction() {
            @Override
            public void perform(View view) {
                if (useImageView) {
                    IntentRouter.startPeopleWithTransition(view.getContext(), (DailyCastImageView)view, "avatar", model.user);
                } else {
                    IntentRouter.startPeople(view.getContext(), model.user);
                }
            }
        };
    }
}
