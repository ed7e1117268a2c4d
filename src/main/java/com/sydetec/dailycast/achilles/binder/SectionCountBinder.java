package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SectionCountBinder extends TextBinder {

    @Override
    public Object extract(BaseModel view) {
        return getCount(view);
    }

    @Override
    public int getViewId() {
        return R.id.section_count;
    }

    public CharSequence getCount(BaseModel view) {

        // Example: a VIDEO section with childCount 12 gives "12 videos". Any other type, including
        // null, gives "MORE".
        if(view.sectionType == Section.SectionType.VIDEO){
            return view.childCount + " videos";
        }else if(view.sectionType == Section.SectionType.TOPIC){
            return view.childCount + " topics";
        }
        return "MORE";
    }
}
