/*
 * Makes the video view play the model's video when tapped, through a VideoPlayAction returned from
 * extract.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class VideoViewBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.video_view;
    }

    public ViewAction createAction(BaseModel model) {
        // A new action per call that takes only the video; model.video is not checked and bucket
        // is not consulted.
        return new VideoPlayAction(model.video);
    }
}
