package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class DateBinder extends TextBinder {

    @Override
    public Object extract(BaseModel view) {
        return getDateText(view);
    }

    @Override
    public int getViewId() {
        return R.id.date_view;
    }

    public CharSequence getDateText(BaseModel view) {
        // Topic items show publishedAt and all others show sectionTime. Both go through formatDay
        // and then formatMonthDay.
        if(view.topic != null){
            return TimeUtils.formatMonthDay(TimeUtils.formatDay(view.publishedAt));
        }
        return TimeUtils.formatMonthDay(TimeUtils.formatDay(view.sectionTime));
    }
}
