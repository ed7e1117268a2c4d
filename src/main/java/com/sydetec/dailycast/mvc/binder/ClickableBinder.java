/*
 * Binds a click handler taken from the model. extract must return a ViewAction or null, and a tap
 * runs onModelClick before the action.
 */
package com.sydetec.dailycast.mvc.binder;

import android.view.View;

import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class ClickableBinder implements ViewBinder<Object> {
    @Override
    public void bind(View view, final BaseModel model, int position) {
        final ViewAction action = (ViewAction) extract(model);
        if (action == null) {
            // A null action clears any listener that a recycled view kept from an earlier model.
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModelClick(model);
                    action.perform(v);
                }
            });
        }
    }

    public abstract void onModelClick(BaseModel model);
}
