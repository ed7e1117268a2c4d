/*
 * Supplies the section header's click action as a new ActionDispatchAction that wraps the model,
 * built again on each call. The class is abstract, so only subclasses are bound.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Subclasses can override createAction to send the header somewhere else.
 */
public abstract class SectionHeaderBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.section_header;
    }

    public ViewAction createAction(final BaseModel model) {
        return new ActionDispatchAction(model);
    }
}
