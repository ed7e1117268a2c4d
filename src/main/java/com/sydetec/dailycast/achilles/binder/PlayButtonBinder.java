/*
 * Supplies the play button's click action: none when the model has no video, otherwise a
 * VideoPlayAction.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class PlayButtonBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.play_button;
    }

    public ViewAction createAction(BaseModel model) {
        return model.video != null ? createVideoAction(model) : null;
    }

    /**
     * With a null or empty bucket the action gets only the video; with a bucket it gets the whole
     * model. Subclasses may override this choice.
     */
    protected VideoPlayAction createVideoAction(BaseModel model) {
        return TextUtils.isEmpty(model.bucket) ?
                new VideoPlayAction(model.video) :
                new VideoPlayAction(model);
    }
}
