/*
 * Builds the text for the section count from the section type and child count.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SectionCountBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getCount(model);
    }

    @Override
    public int getViewId() {
        return R.id.section_count;
    }

    /**
     * For example, a VIDEO section with childCount 12 gives "12 videos", and a TOPIC section gives
     * "12 topics". Any other type, including null, gives the fixed text "MORE" whatever the count.
     */
    public CharSequence getCount(BaseModel model) {

        if(model.sectionType == Section.SectionType.VIDEO){
            return model.childCount + " videos";
        }else if(model.sectionType == Section.SectionType.TOPIC){
            return model.childCount + " topics";
        }
        return "MORE";
    }
}
