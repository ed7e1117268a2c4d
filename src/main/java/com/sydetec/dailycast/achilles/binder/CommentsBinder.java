/*
 * Hands the whole model to a PlayCommentLayout, along with the comment callback held by this
 * binder. The callback has to be given through setCommentCallback before rows are bound, or bind
 * passes whatever the field holds, which starts as null. extract returns the model itself.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.listener.CommentCallback;
import com.sydetec.dailycast.achilles.view.v3.PlayCommentLayout;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * All Comments Binder of One Play
 */
public class CommentsBinder implements ViewBinder {

    private CommentCallback commentCallback;

    @Override
    public int getViewId() {
        return R.id.comments_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return model;
    }

    @Override
    public void bind(final View v, BaseModel model, final int position) {
        // Views of any other type are left alone.
        if (v instanceof PlayCommentLayout) {
            PlayCommentLayout container = (PlayCommentLayout) v;
            container.setData(model);
            container.setOnCommentListener(commentCallback);
        }
    }

    /**
     * Returns this so the callback can be set in the same expression that builds the binder.
     */
    public CommentsBinder setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
        return this;
    }
}
