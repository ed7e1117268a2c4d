/*
 * Writes the model title prefixed with "# " into the tag view; extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Topic 标题
 * 会显示类似# Topic 的样式
 */

public class TopicTitleBinder implements ViewBinder {
    @Override
    public int getViewId() {
        return R.id.tag_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    /**
     * The view is cast to TextView without a check, and a null title is shown as "# null" through
     * string concatenation.
     */
    @Override
    public void bind(View view, BaseModel model, int position) {
        ((TextView) view).setText("# " + model.title);
    }
}
