/*
 * Shows the model title unchanged in the title view. TextBinder hides the view when the title is
 * null or empty.
 */
package com.sydetec.dailycast.mvc.binder.common;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TitleBinder extends TextBinder {
    @Override
    public CharSequence extract(BaseModel model) {
        return getTitle(model);
    }

    @Override
    public int getViewId() {
        return R.id.title_view;
    }

    public CharSequence getTitle(BaseModel model) {
        return model.title;
    }
}
