/*
 * Binds a list item's model to the view with id entrance_item: an EntranceItemView gets its title
 * layout hidden and then receives the whole model through setData.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.EntranceItemView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class EntranceItemBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel itemModel) {
        return getModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.entrance_item;
    }

    /**
     * Returns the model unchanged and is called only by extract; bind passes itemModel straight to
     * setData, so overriding this does not change what the view shows.
     */
    public BaseModel getModel(BaseModel itemModel) {
        return itemModel;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        // Views of any other type are left untouched, and the title layout is hidden before
        // setData runs.
        if (targetView instanceof EntranceItemView) {
            EntranceItemView entranceItemView = (EntranceItemView) targetView;
            entranceItemView.setTitleLayoutVisible(false);
            entranceItemView.setData(itemModel);
        }
    }
}
