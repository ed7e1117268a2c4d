/*
 * Returns, for the item action button layout, a new ViewAction per model from extract. That
 * action's perform has an empty body, and so does onModelClick.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ItemActionButtonBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public void onModelClick(BaseModel model) {

    }

    @Override
    public int getViewId() {
        return R.id.item_action_button_layout;
    }

    public ViewAction createAction(final BaseModel model) {
        return new ViewAction() {
            @Override
            public void perform(View v) {
            }
        };
    }
}
