/*
 * A model binder tied to one view id, with a typed value extractor.
 */
package com.sydetec.dailycast.mvc.binder;

import com.sydetec.dailycast.mvc.model.BaseModel;

public interface ViewBinder<T> extends ModelBinder {
    int getViewId();
    T extract(BaseModel model);
}
