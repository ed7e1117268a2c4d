package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Draws a level badge. Models and views that don't fit are skipped.
 */
public class LevelBinder implements ViewBinder {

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
        // Nothing is drawn for a null model, a null level, or a view that is not a
        // LevelSymbolView. The view then keeps its previous badge.
        if(view != null && v instanceof LevelSymbolView){
           LevelSymbolView levelSymbolView = (LevelSymbolView) v;
           if(view.level != null){
               // The arguments 17 and false are passed to showLevel as given.
               levelSymbolView.showLevel((int) view.level.level, 17, false);
           }
        }
    }
}
