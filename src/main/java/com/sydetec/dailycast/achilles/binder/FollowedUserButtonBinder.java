/*
 * Abstract clickable binder for the followed_button id that extracts a FollowUserAction for the
 * model's user; it shares that id with FollowedTagButtonBinder and differs only in the action it
 * builds.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FollowUserAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class FollowedUserButtonBinder extends ClickableBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return createUserModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.followed_button;
    }

    /**
     * Builds a fresh action on every call from itemModel.user; overriding it changes what extract
     * returns.
     */
    public ViewAction createUserModel(BaseModel itemModel) {
        return new FollowUserAction(itemModel.user);
    }
}
