/*
 * Makes the title view start playback of the model's video, choosing the action the same way as
 * the play button binder.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class VideoTitleBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.title_view;
    }

    public ViewAction createAction(BaseModel model) {
        // Null when there is no video. Otherwise an empty bucket passes just the video to
        // VideoPlayAction and a non-empty one passes the whole model; subclasses can override
        // either step.
        return model.video != null ? createVideoAction(model) : null;
    }

    protected VideoPlayAction createVideoAction(BaseModel model) {
        return TextUtils.isEmpty(model.bucket) ?
                new VideoPlayAction(model.video) :
                new VideoPlayAction(model);
    }
}
