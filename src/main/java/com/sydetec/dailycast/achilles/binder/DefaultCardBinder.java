/*
 * Makes the whole card clickable with an action that dispatches on the model, and returns that
 * action from extract.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class DefaultCardBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.card_view;
    }

    /**
     * Each call wraps the model in a new ActionDispatchAction with null as its second argument;
     * subclasses may override this to change what a card tap does.
     */
    public ViewAction createAction(BaseModel model) {
        return new ActionDispatchAction(model, null);
    }
}
