/*
 * Keeps a Follow/Following button in step with whether the signed-in account follows the row's
 * user. bind records the most recent user and button in fields. The listener, registered with
 * UserFollowManager in the constructor, uses those fields to relabel the button when a follow
 * change for that user comes in. Because there is one pair of fields per binder, only the most
 * recently bound row is updated by the listener.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FollowButtonBinder implements ViewBinder {

    /**
     * The user and button from the last bind call. Both stay null until the first bind.
     */
    private User user;
    private TextView button;

    private final UserFollowManager.UserFollowListener followListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onFollowChanged(String targetId, boolean isFollowing) {
            // The null check stops events that arrive before any bind. Events for other users are
            // ignored.
            if (user != null && TextUtils.equals(user.id, targetId)) {
                if (AccountManager.getUser() != null
                        && AccountManager.getUser().id.equals(user.id)) {
                    // A user who is the signed-in account is always stored as followed. The label
                    // still follows the event's isFollowing value.
                    user.followed = true;
                } else {
                    user.followed = isFollowing;
                }
                setFollowText(button, isFollowing);
            }
        }
    };

    @Override
    public Object extract(BaseModel model) {
        return getUser(model);
    }

    /**
     * Registering here means each instance gets follow events for as long as UserFollowManager
     * keeps the listener.
     */
    public FollowButtonBinder() {
        UserFollowManager.addListener(followListener);
    }

    @Override
    public int getViewId() {
        return R.id.btn_follow;
    }

    public User getUser(BaseModel model) {
        return model.user;
    }

    /**
     * model.user must be non-null, because user.id is read right away. v must be a TextView for
     * the cast.
     */
    @Override
    public void bind(View v, BaseModel model, int position) {
        user = getUser(model);
        button = (TextView) v;
        // The button is hidden when the row's user is the signed-in account.
        if(AccountManager.getUser() != null && AccountManager.getUser().id.equals(user.id)){
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        // A following state known to UserFollowManager sets followed to true. Otherwise the
        // model's own followed value is kept and is never cleared here.
        if (UserFollowManager.isFollowing(user.id)) {
            user.followed = true;
        }
        setFollowText(button, user.followed);
    }

    protected void setFollowText(TextView button, boolean isFollowing) {
        if (isFollowing) {
            button.setText("Following");
        } else {
            button.setText("Follow");
        }
    }
}
