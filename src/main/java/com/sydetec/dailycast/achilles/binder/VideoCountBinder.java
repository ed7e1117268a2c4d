/*
 * Supplies, through extract, the video count text for the video count view.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoCountBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getVideoCountText(model);
    }

    @Override
    public int getViewId() {
        return R.id.video_count_view;
    }

    /**
     * Plain concatenation, so a count of 12 gives "12 videos"; the suffix is fixed English, even
     * for a count of 1.
     */
    public CharSequence getVideoCountText(BaseModel model) {
        return model.videoCount + " videos";
    }
}
