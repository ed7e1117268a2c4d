/*
 * Renders an activity's HTML content into the action text view, parsing the markup with
 * Html.fromHtml; extract supplies no value.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivityContentBinder implements ViewBinder {
    @Override
    public int getViewId() {
        return R.id.action_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        if (view instanceof TextView) {
            TextView actionView = (TextView) view;
            // When there is no activity, or its content is null or empty, the text is not touched
            // and the view keeps whatever text it already had.
            if (model.activity != null && !TextUtils.isEmpty(model.activity.content)) {
                actionView.setText(Html.fromHtml(model.activity.content));
            }
        }
    }
}
