/*
 * Opens the share dialog for the model's video when the share button is tapped.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ShareButtonBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.share_button;
    }

    /**
     * Overridden with an empty body.
     */
    @Override
    public void onModelClick(BaseModel model) {
    }

    public ViewAction createAction(BaseModel model) {
        return null;
    }

    /**
     * bind sets its own listener directly instead of using createAction, which returns null; the
     * dialog is built at tap time from the bound view's context and model.video.
     */
    @Override
    public void bind(final View view, final BaseModel model, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog2(view.getContext(), model.video).show();
            }
        });
    }

}
