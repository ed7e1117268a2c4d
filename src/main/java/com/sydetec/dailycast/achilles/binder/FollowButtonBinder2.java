/*
 * Abstract clickable binder for the btn_follow id whose extracted value is a FollowUserAction
 * wrapping the model's user.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FollowUserAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class FollowButtonBinder2 extends ClickableBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return createUserModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.btn_follow;
    }

    /**
     * Builds a fresh action on every call from itemModel.user; a null user is handed to the action
     * as it is.
     */
    public ViewAction createUserModel(BaseModel itemModel) {
        return new FollowUserAction(itemModel.user);
    }
}
