/*
 * Hands the whole model and its list position to an ExploreSectionView, which then renders itself.
 * extract goes through getSection, which a subclass can override. As written, getSection returns
 * the model unchanged.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.ExploreSectionView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ExploreSectionBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel model) {
        return getSection(model);
    }

    @Override
    public int getViewId() {
        return R.id.section_view;
    }

    public BaseModel getSection(BaseModel model) {
        return model;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        // Other view types are skipped. For a matching view, render is called only after setData
        // and setPosition have both run.
        if(v instanceof ExploreSectionView){
            ExploreSectionView exploreSectionView = (ExploreSectionView) v;
            exploreSectionView.setData(model);
            exploreSectionView.setPosition(position);
            exploreSectionView.render();
        }
    }
}
