/*
 * Adapts a BaseModel to the sticky-list Item contract: getValue hands back the wrapped model and
 * getViewType reads the model's type field, so a null model fails there.
 */
package com.sydetec.dailycast.achilles.view;

import com.sydetec.dailycast.achilles.sticky.Item;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * 基础Item
 */
public class BaseModelItem implements Item {
    protected BaseModel model = null;

    public BaseModelItem(BaseModel m) {
        this.model = m;
    }

    @Override
    public Object getValue() {
        return getModel();
    }

    @Override
    public int getViewType() {
        return model.type;
    }

    public BaseModel getModel() {
        return model;
    }
}
