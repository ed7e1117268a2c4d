/*
 * Shows the model's duration string as given, with no formatting. A null or empty duration hides
 * the duration view.
 */
package com.sydetec.dailycast.mvc.binder.common;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class DurationBinder extends TextBinder {
    @Override
    public CharSequence extract(BaseModel model) {
        return getDuration(model);
    }

    @Override
    public int getViewId() {
        return R.id.duration_view;
    }

    public CharSequence getDuration(BaseModel model) {
        return model.duration;
    }
}
