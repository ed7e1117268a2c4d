package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Draws a level badge on the level view.
 */
public class UserLevelBinder implements ViewBinder {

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
        // The check and the number drawn both use view.level.
        // v must be a LevelSymbolView.
        if (view.level != null) {
            LevelSymbolView levelSymbolView = (LevelSymbolView) v;
            // The arguments 17 and true are passed to showLevel as given.
            levelSymbolView.showLevel((int) view.level.level, 17, true);
        }
    }
}
