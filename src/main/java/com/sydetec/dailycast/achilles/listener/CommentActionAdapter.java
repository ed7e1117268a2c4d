package com.sydetec.dailycast.achilles.listener;

import android.view.View;

import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Every method returns false, so a subclass overrides only the clicks it handles and leaves the
 * rest answered false.
 */
public abstract class CommentActionAdapter implements CommentCallback {

    @Override
    public boolean onItemClick(BaseModel model) {
        return false;
    }

    @Override
    public boolean onItemViewClick(BaseModel model, View view) {
        return false;
    }

    @Override
    public boolean onActionClick(String key, BaseModel model) {
        return false;
    }
}
