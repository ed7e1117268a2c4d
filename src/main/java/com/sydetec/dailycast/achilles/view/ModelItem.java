/*
 * Wraps a BaseModel as a sticky-list value item whose view type is the model's type field.
 */
package com.sydetec.dailycast.achilles.view;

import com.sydetec.dailycast.achilles.sticky.ValueItem;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * 基础Item
 */
public class ModelItem extends ValueItem<BaseModel> {

    public ModelItem(BaseModel m) {
        super(m);
    }

    @Override
    public int getViewType() {
        return value.type;
    }
}
