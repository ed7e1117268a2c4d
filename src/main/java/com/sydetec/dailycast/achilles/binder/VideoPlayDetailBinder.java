/*
 * Passes model.video to a VideoPlayDetailView. A view of any other type is logged through LogUtils
 * and skipped.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.v3.VideoPlayDetailView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoPlayDetailBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel model) {
        return getVideo(model);
    }

    @Override
    public int getViewId() {
        return R.id.video_play_detail_view;
    }

    public Video getVideo(BaseModel model) {
        return model.video;
    }

    /**
     * A null video is not checked for here. It is passed straight to setVideo, so how an empty row
     * looks depends on that view.
     */
    @Override
    public void bind(View v, BaseModel model, int position) {
        if (!(v instanceof VideoPlayDetailView)) {
            LogUtils.logInfo("PlayDetailBinderWorker", "PlayDetailBinderWorker --> bind view is not instance of VideoPlayDetailView");
            return;
        }
        //get data
        Video play = getVideo(model);
        ((VideoPlayDetailView) v).setVideo(play);
    }
}
