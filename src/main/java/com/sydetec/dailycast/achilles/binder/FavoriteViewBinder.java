/*
 * Shows a video's favorite state on the ImageView with id favorite_view by toggling its selected
 * state, with a short scale-up animation whenever it is shown as favorited. bind keeps the latest
 * video and view in fields and marks the video favorited when FavoriteVideoManager reports it. The
 * listener registered in the constructor compares each change against that stored video and
 * repaints the stored view.
 */
package com.sydetec.dailycast.achilles.binder;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FavoriteViewBinder implements ViewBinder {

    /**
     * Video and view from the most recent bind call; the listener reads both, so it reacts only to
     * changes for that one video.
     */
    private Video video;
    private ImageView favoriteView;

    @Override
    public Object extract(BaseModel itemModel) {
        return getVideo(itemModel);
    }

    public FavoriteViewBinder() {
        FavoriteVideoManager.addListener(favoriteListener);
    }

    @Override
    public int getViewId() {
        return R.id.favorite_view;
    }

    public Video getVideo(BaseModel itemModel) {
        return itemModel.video;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        // The fields are set before the check so that a later listener callback targets this
        // video; targetView must be an ImageView or the cast throws ClassCastException.
        video = getVideo(itemModel);

        favoriteView = (ImageView) targetView;
        // The manager can only raise the flag here: a video already marked favorited stays
        // selected even if the manager does not list it.
        if (FavoriteVideoManager.isFavorite(video.id)) {
            video.favorited = true;
        }
        setFavoriteState(favoriteView, video.favorited);
    }

    protected void setFavoriteState(ImageView view, boolean favorited) {
        if (favorited) {
            view.setSelected(true);
            playScaleAnimation(view);
        } else {
            view.setSelected(false);
        }
    }

    /**
     * Scales both axes from 0.2 to full size over 300 ms with an overshoot interpolator, so the
     * icon briefly grows past 1 before settling; the two animators are started one after the other
     * rather than as a set.
     */
    private void playScaleAnimation(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1);
        animatorX.setDuration(300);
        animatorX.setInterpolator(new OvershootInterpolator());

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1);
        animatorY.setDuration(300);
        animatorY.setInterpolator(new OvershootInterpolator());

        animatorX.start();
        animatorY.start();
    }

    private final FavoriteVideoManager.Listener favoriteListener = new FavoriteVideoManager.Listener() {
        @Override
        public void onFavoriteChanged(String videoId, boolean isFavorite) {
            // Changes for other videos are ignored; unlike bind, this path can also clear the
            // selection when isFavorite is false.
            if (video != null && TextUtils.equals(video.id, videoId)) {
                setFavoriteState(favoriteView, isFavorite);
            }
        }

        @Override
        public void onSynced() {

        }

        @Override
        public void onReset() {

        }
    };
}
