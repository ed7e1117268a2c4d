/*
 * Hands model.video to an ActionButtonLayout, together with the share title fixed when the binder
 * was made. Every row bound by one instance gets the same share title.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.view.v3.ActionButtonLayout;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoActionBinder implements ViewBinder {

    private String shareTitle;

    @Override
    public Object extract(BaseModel model) {
        return getVideo(model);
    }

    public VideoActionBinder(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @Override
    public int getViewId() {
        return R.id.play_action_button_layout;
    }

    public Video getVideo(BaseModel model) {
        return model.video;
    }

    @Override
    public void bind(final View v, BaseModel model, final int position) {
        if(v instanceof ActionButtonLayout){
            Video video = getVideo(model);
            // With no video, or with a view of another type, the layout is not updated and keeps
            // its earlier video and share title.
            if (video != null) {
                ActionButtonLayout actionButtonLayout = (ActionButtonLayout) v;
                actionButtonLayout.setData(video);
                actionButtonLayout.setShareTitle(shareTitle);
            }
        }

    }
}
