/*
 * Abstract clickable binder for the magazine_user_add id that extracts a FollowUserAction for the
 * model's user, the same action FollowButtonBinder2 builds for btn_follow.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FollowUserAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class MagazineUserAddBinder2 extends ClickableBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return createUserModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_user_add;
    }

    /**
     * Builds a fresh action on every call from itemModel.user; overriding it changes what extract
     * returns.
     */
    public ViewAction createUserModel(BaseModel itemModel) {
        return new FollowUserAction(itemModel.user);
    }
}
