/*
 * Makes the card open the model's topic screen through IntentRouter when tapped, with the action
 * returned from extract.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * topic 卡片.
 * 点击的时候, 会进入 topic 详情
 */

public abstract class TopicCardBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.card_view;
    }

    /**
     * A new action is built per call and reads model.topic only at click time, passing it to
     * startTopic without a null check.
     */
    public ViewAction createAction(final BaseModel model) {
        return new ViewAction() {
            @Override
            public void perform(View view) {
                IntentRouter.startTopic(view.getContext(), model.topic);
            }
        };
    }
}
