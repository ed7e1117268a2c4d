/*
 * Shows the new marker only while model.updated is true. Otherwise it uses GONE so the marker
 * takes no space, and extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class NewViewBinder implements ViewBinder {

    @Override
    public int getViewId() {
        return R.id.new_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        v.setVisibility(model.updated ? View.VISIBLE : View.GONE);
    }
}
