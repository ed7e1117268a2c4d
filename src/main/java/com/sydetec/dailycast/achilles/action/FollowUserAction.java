/*
 * Follows or unfollows another user for a logged-in account and starts login otherwise. The user's
 * followed flag is flipped before anything is sent, and its new value decides the path. A true
 * value calls UserFollowManager.follow at once. A false value opens a confirmation dialog whose
 * buttons either commit the unfollow or flip the flag back.
 */
package com.sydetec.dailycast.achilles.action;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class FollowUserAction implements ViewAction {

    private final User user;

    public FollowUserAction(User user) {
        this.user = user;
    }

    @Override
    public void perform(View view) {
        if (!AccountManager.isLoggedIn()) {
            IntentRouter.startLogin(view.getContext(), R.string.login_hint_follow_user);
        } else {
            // Skips a null user and the account's own profile. TextUtils.equals compares the ids
            // and treats two nulls as equal, while a missing current user lets the action go
            // ahead.
            if (user != null && (AccountManager.getUser() == null || !TextUtils.equals(AccountManager.getUser().id, user.id))) {
                user.followed = !user.followed;
                if (!user.followed) {
                    final DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                    dialog.setMessageText(view.getContext().getResources().getString(R.string.unfollow_people_hint))
                    		.setPositiveText("UNFOLLOW")
                    		.setNegativeText("LATER")
                            .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The flag was already set to false by the flip above,
                                            // so confirming only sends the unfollow.
                                            UserFollowManager.unfollow(user);
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .setNegativeListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // LATER undoes the earlier flip and restores followed
                                            // to true, since the user was followed before the
                                            // click.
                                            user.followed = !user.followed;
                                            dialog.dismiss();
                                        }
                                    }
                            );
                    dialog.show();
                } else {
                    UserFollowManager.follow(user);
                }
            }
        }
    }
}
