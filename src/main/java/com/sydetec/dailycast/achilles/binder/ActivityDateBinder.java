/*
 * Shows when an activity was created as relative time text in the date view, built by TimeUtils
 * with the view's context; extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivityDateBinder implements ViewBinder {
    @Override
    public int getViewId() {
        return R.id.date_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        if (view instanceof TextView) {
            TextView actionView = (TextView) view;
            // Without an activity the view keeps its current text; createdAt is passed to
            // TimeUtils unchanged.
            if (model.activity != null) {
                actionView.setText(TimeUtils.formatRelativeTime(view.getContext(), model.activity.createdAt));
            }
        }
    }
}
