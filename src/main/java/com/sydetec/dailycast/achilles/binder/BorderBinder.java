/*
 * Gives the border view a background chosen by model.isOwned: owned rows get the owned privilege
 * shape and all others the normal one. The background is set on every bind, so a reused view
 * always changes over, and extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class BorderBinder implements ViewBinder {

    @Override
    public int getViewId() {
        return R.id.border_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        // Both branches set a background, so a view moved from an owned row to an unowned one does
        // not keep the owned shape.
        if(model.isOwned){
            v.setBackgroundResource(R.drawable.shape_privilege_owned);
        }else{
            v.setBackgroundResource(R.drawable.shape_privilege_normal);
        }
    }
}
