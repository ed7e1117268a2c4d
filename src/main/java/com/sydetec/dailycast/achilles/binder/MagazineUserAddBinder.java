/*
 * Uses the selected state of the add view to show whether the signed-in account follows the row's
 * user. bind sets the state from account and follow data. A listener registered in the constructor
 * updates the most recently bound view when UserFollowManager reports a change for that user.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineUserAddBinder implements ViewBinder {

    /**
     * Both fields are written only by bind, and user is assigned before view. A non-null user in
     * the listener therefore means view is already set.
     */
    private User user;
    private View view;

    private final UserFollowManager.UserFollowListener followListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String targetId, boolean isFollowing) {
            if (user != null && TextUtils.equals(user.id, targetId)) {
               view.setSelected(isFollowing);
            }
        }

        @Override
        public void onReset() {

        }
    };

    @Override
    public Object extract(BaseModel model) {
        return getUser(model);
    }

    public MagazineUserAddBinder() {
        UserFollowManager.addListener(followListener);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_user_add;
    }

    public User getUser(BaseModel model) {
        return model.user;
    }

    /**
     * model.user must be non-null whenever an account is signed in, because user.id is read.
     */
    @Override
    public void bind(View v, BaseModel model, int position) {
        user = getUser(model);
        this.view = v;
        // The checks run in order. The signed-in user's own row is always selected, and a
        // signed-out state is never selected. Otherwise the follow state decides. The last two
        // branches are complements, so one of the four branches always sets the state.
        if(AccountManager.getUser() != null && TextUtils.equals(AccountManager.getUser().id, user.id)){
            v.setSelected(true);
        }else if(!AccountManager.isLoggedIn()){
            v.setSelected(false);
        }else if(UserFollowManager.isFollowing(user.id)){
            v.setSelected(true);
        }else if(!UserFollowManager.isFollowing(user.id)){
            v.setSelected(false);
        }
    }
}
