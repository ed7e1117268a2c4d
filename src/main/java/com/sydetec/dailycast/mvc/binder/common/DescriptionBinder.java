/*
 * Shows the model description in the description view. A null or empty description maps to an
 * empty string, which TextBinder then hides, so the result is the same as passing null.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.text.TextUtils;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class DescriptionBinder extends TextBinder {
    @Override
    public CharSequence extract(BaseModel model) {
        return getDescription(model);
    }

    @Override
    public int getViewId() {
        return R.id.description_view;
    }

    public CharSequence getDescription(BaseModel model) {
        return TextUtils.isEmpty(model.description) ? "" : model.description;
    }
}
