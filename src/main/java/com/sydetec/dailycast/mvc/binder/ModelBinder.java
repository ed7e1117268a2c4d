/*
 * Contract for filling a view from a model at a list position.
 */
package com.sydetec.dailycast.mvc.binder;

import android.view.View;

import com.sydetec.dailycast.mvc.model.BaseModel;

public interface ModelBinder {
    void bind(View view, BaseModel model, int position);
}
