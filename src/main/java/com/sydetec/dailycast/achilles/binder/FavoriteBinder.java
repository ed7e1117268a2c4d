/*
 * Abstract clickable binder for the favorite_view id whose extracted value is a
 * FavoriteVideoAction built from the model's video, with the remaining click handling left to
 * ClickableBinder and subclasses.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FavoriteVideoAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class FavoriteBinder extends ClickableBinder {
    @Override
    public Object extract(BaseModel itemModel) {
        return createVideoModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.favorite_view;
    }

    /**
     * Builds a new action on every call from itemModel.video; a null video is handed to the action
     * as it is.
     */
    public ViewAction createVideoModel(BaseModel itemModel) {
        return new FavoriteVideoAction(itemModel.video);
    }
}
