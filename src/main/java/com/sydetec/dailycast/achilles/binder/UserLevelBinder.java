/*
 * Draws model.level in a LevelSymbolView with 17 and a fixed true as the other arguments. Rows
 * without a level are skipped.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class UserLevelBinder implements ViewBinder {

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
        // The check and the number drawn both use model.level.
        // v must be a LevelSymbolView.
        if (model.level != null) {
            // When the level is null this block is skipped, so a reused view keeps the level it
            // last drew.
            LevelSymbolView levelSymbolView = (LevelSymbolView) v;
            levelSymbolView.showLevel((int) model.level.level, 17, true);
        }
    }
}
