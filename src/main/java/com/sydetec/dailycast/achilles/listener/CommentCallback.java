package com.sydetec.dailycast.achilles.listener;

import android.view.View;

import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Every method returns a boolean; CommentActionAdapter answers false to all three.
 */
public interface CommentCallback {
    boolean onItemClick(BaseModel model);

    boolean onItemViewClick(BaseModel model, View view);

    boolean onActionClick(String key, BaseModel model);
}
