/*
 * Abstract clickable binder for the followed_button id that extracts a FollowTagAction built
 * around the model's tag.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FollowTagAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class FollowedTagButtonBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel itemModel) {
        return createTagModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.followed_button;
    }

    /**
     * Builds a fresh action on every call from itemModel.tag; overriding it changes what extract
     * returns.
     */
    public ViewAction createTagModel(BaseModel itemModel) {
        return new FollowTagAction(itemModel.tag);
    }

}
