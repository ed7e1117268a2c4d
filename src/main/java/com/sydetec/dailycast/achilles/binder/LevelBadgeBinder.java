/*
 * Draws the row's level as a LevelSymbolView, passing 3 and false as the other arguments. Unlike
 * LevelBinder, it checks neither the view type nor whether the level is null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class LevelBadgeBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel model) {
        return getLevel(model);
    }

    @Override
    public int getViewId() {
        return R.id.level_view;
    }

    public UserLevel getLevel(BaseModel model) {
        return model.level;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
            // v must be a LevelSymbolView and model.level must be non-null. Otherwise the cast or
            // the read throws.
            LevelSymbolView levelSymbolView = (LevelSymbolView) v;
            // The cast to int narrows model.level.level before it is passed to showLevel.
            levelSymbolView.showLevel((int)model.level.level, 3, false);
    }
}
