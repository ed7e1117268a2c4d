/*
 * Callbacks for deleting, replying to and adding comments, each receiving a BaseModel and
 * returning a boolean.
 */
package com.sydetec.dailycast.achilles.listener;

import android.view.View;

import com.sydetec.dailycast.mvc.model.BaseModel;

public interface CommentCallback {
    boolean onDeleteComment(BaseModel model);

    boolean onReplyComment(BaseModel model, View view);

    boolean onAddComment(String key, BaseModel model);
}
