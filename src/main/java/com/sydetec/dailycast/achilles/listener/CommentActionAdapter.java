/*
 * No-op CommentCallback whose three methods all return false, so subclasses override only the
 * comment actions they handle.
 */
package com.sydetec.dailycast.achilles.listener;

import android.view.View;

import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class CommentActionAdapter implements CommentCallback {

    @Override
    public boolean onDeleteComment(BaseModel model) {
        return false;
    }

    @Override
    public boolean onReplyComment(BaseModel model, View view) {
        return false;
    }

    @Override
    public boolean onAddComment(String key, BaseModel model) {
        return false;
    }
}
