package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Draws a level badge with no checks.
 */
public class LevelBadgeBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel view) {
        return getLevel(view);
    }

    @Override
    public int getViewId() {
        return R.id.level_view;
    }

    public UserLevel getLevel(BaseModel view) {
        return view.level;
    }

    @Override
    public void bind(View v, BaseModel view, int position) {
            // v must be a LevelSymbolView and view.level must be non-null. Otherwise the cast or
            // the read throws.
            LevelSymbolView levelSymbolView = (LevelSymbolView) v;
            // The arguments 3 and false are passed to showLevel as given.
            levelSymbolView.showLevel((int)view.level.level, 3, false);
    }
}
