/*
 * Supplies the model's view count as the text extracted for the view count view.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ViewCountBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getViewCountText(model);
    }

    @Override
    public int getViewId() {
        return R.id.view_count_view;
    }

    /**
     * Returns model.viewCount as it is, with no formatting; subclasses can override to reshape it.
     */
    public CharSequence getViewCountText(BaseModel model) {
        return model.viewCount;
    }
}
