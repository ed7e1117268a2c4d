package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.ExploreSectionView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ExploreSectionBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel view) {
        return getSection(view);
    }

    @Override
    public int getViewId() {
        return R.id.section_view;
    }

    public BaseModel getSection(BaseModel view) {
        return view;
    }

    @Override
    public void bind(View v, BaseModel view, int position) {
        if(v instanceof ExploreSectionView){
            ExploreSectionView exploreSectionView = (ExploreSectionView) v;
            // Data and position are set first so that render, called last, draws with both.
            exploreSectionView.setData(view);
            exploreSectionView.setPosition(position);
            exploreSectionView.render();
        }
    }
}
