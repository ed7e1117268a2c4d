/*
 * Shows a month-and-day date for the row. The row's topic field decides which timestamp is used,
 * and that value passes through TimeUtils.formatDay and then TimeUtils.formatMonthDay.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class DateBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getDateText(model);
    }

    @Override
    public int getViewId() {
        return R.id.date_view;
    }

    public CharSequence getDateText(BaseModel model) {
        // Rows with a topic are dated by publishedAt. All other rows, such as section rows, use
        // sectionTime.
        if(model.topic != null){
            return TimeUtils.formatMonthDay(TimeUtils.formatDay(model.publishedAt));
        }
        return TimeUtils.formatMonthDay(TimeUtils.formatDay(model.sectionTime));
    }
}
