/*
 * Draws the row's level in a LevelSymbolView with 19 as the second argument. The third argument is
 * true only for the signed-in account's own row, unlike UserLevelBinder, which always passes true.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SelfLevelBinder implements ViewBinder {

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
        // There is no type check, so v must be a LevelSymbolView. model.level and model.user must
        // also be non-null.
        LevelSymbolView levelSymbolView = (LevelSymbolView) v;
        // isOwn is false when no one is signed in. Otherwise it compares ids, for example "a1"
        // against "a1" gives true. The getUser null check comes first, so its id is read only when
        // an account exists.
        boolean isOwn = AccountManager.getUser() != null
                && TextUtils.equals(model.user.id, AccountManager.getUser().id);
        levelSymbolView.showLevel(
                (int) model.level.level,
                19,
                isOwn);
    }
}
