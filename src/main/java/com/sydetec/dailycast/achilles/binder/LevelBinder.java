package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Draws model.level in a LevelSymbolView with 17 and false as the other arguments. A null model, a
 * view of another type, or a null level is skipped.
 */
public class LevelBinder implements ViewBinder {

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
        if(model != null && v instanceof LevelSymbolView){
           LevelSymbolView levelSymbolView = (LevelSymbolView) v;
           // With no level, showLevel is not called, so a reused view keeps whatever level it last
           // drew.
           if(model.level != null){
               levelSymbolView.showLevel((int) model.level.level, 17, false);
           }
        }
    }
}
