/*
 * Drives a follow StatusButton with id btn_follow from a user's follow state. bind stores the user
 * and button, hides the button when that user is the signed-in account, and otherwise shows it
 * with the state from UserFollowManager. The constructor's listener then updates the stored user
 * and button when that user's follow state changes.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.view.v3.StatusButton;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class UserFollowBinder implements ViewBinder {
    /**
     * User and button from the latest bind call; the listener reads both.
     */
    private User user;
    private StatusButton button;

    public UserFollowBinder() {
        UserFollowManager.addListener(listener);
    }

    @Override
    public Object extract(BaseModel itemModel) {
        return getUser(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.btn_follow;
    }

    public User getUser(BaseModel model) {
        return model.user;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        user = getUser(itemModel);
        button = (StatusButton) targetView;

        // The signed-in user cannot follow themselves, so the button is hidden
        if (AccountManager.getUser() != null && AccountManager.getUser().id.equals(user.id)) {
            // The own account counts as followed in the model even though its button is hidden;
            // user must be non-null because user.id is read above.
            user.followed = true;
            targetView.setVisibility(View.GONE);
        } else {
            // Restoring VISIBLE undoes a GONE set by an earlier bind of the same view.
            targetView.setVisibility(View.VISIBLE);
            // The manager can only raise the flag here, so a false answer keeps the model's own
            // value; login state is not checked, unlike in TagFollowBinder.
            if (UserFollowManager.isFollowing(user.id)) {
                user.followed = true;
            }
            setButtonState(button, user.followed, false);
        }
    }

    /**
     * Forwards to StatusButton.updateState; bind passes fromUserClick false and the listener
     * passes true.
     */
    protected void setButtonState(StatusButton button, boolean toFollowed, boolean fromUserClick) {
        button.updateState(toFollowed, fromUserClick);
    }

    private final UserFollowManager.UserFollowListener listener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onFollowChanged(String followedUserId, boolean followed) {
            if (user != null && TextUtils.equals(user.id, followedUserId)) {
                // For the signed-in account the model flag stays true, yet the button still
                // receives the reported followed value.
                if (AccountManager.getUser() != null && AccountManager.getUser().id.equals(user.id)) {
                    user.followed = true;
                } else {
                    user.followed = followed;
                }
                setButtonState(button, followed, true);
            }
        }

        @Override
        public void onSynced() {

        }

        @Override
        public void onReset() {

        }
    };
}
