/*
 * Writes the model's publish time as relative text into the date view; extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class PublishDateBinder implements ViewBinder {
    @Override
    public int getViewId() {
        return R.id.date_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    /**
     * The view is cast to TextView without a check, so it must be one; publishedAt is handed to
     * TimeUtils with the view's context.
     */
    @Override
    public void bind(View view, BaseModel model, int position) {
        ((TextView)view).setText(TimeUtils.formatRelativeTime(view.getContext(), model.publishedAt));
    }

}
