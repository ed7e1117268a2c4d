/*
 * Makes the card open the model user's profile with a shared-element transition from the avatar,
 * supplied as the action from extract.
 */
package com.sydetec.dailycast.achilles.binder;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * 用户信息卡片.
 * 点击的时候, 会进入人的详情页
 */

public abstract class UserAvatarBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.card_view;
    }

    /**
     * No user means no action. On click, the avatar is found inside the tapped view by id and cast
     * to DailyCastImageView, and its transition name is handed to IntentRouter with the user, so
     * the tapped view must contain that avatar.
     */
    public ViewAction createAction(final BaseModel model) {
        if (model.user == null) {
            return null;
        }
        return new ViewAction() {
            @Override
            public void perform(View view) {
                DailyCastImageView avatarView = (DailyCastImageView) view.findViewById(R.id.avatar_view);
                IntentRouter.startPeopleWithTransition(view.getContext(), avatarView,
                        ViewCompat.getTransitionName(avatarView), model.user);
            }
        };
    }
}
