/*
 * Holds two binders. The outer one shows a user's follow state on a StatusButton with id
 * followed_button: bind stores the user and button, makes the button INVISIBLE for the signed-in
 * account, and otherwise derives user.followed from login state and UserFollowManager, while its
 * listener, registered in the constructor, applies later changes for the stored user. The nested
 * AddMagazineBinder extracts a click action for add_magazine_button that records a statistics
 * event, runs MagazineAddAction for the item's video and magazine id, and reports shown and
 * dismissed events to an optional MagazineDialogListener.
 */
package com.sydetec.dailycast.achilles.binder;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.action.LoginGuardAction;
import com.sydetec.dailycast.achilles.action.MagazineAddAction;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.listener.MagazineDialogListener;
import com.sydetec.dailycast.achilles.view.v3.StatusButton;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class UserFollowedBinder implements ViewBinder {
    /**
     * User and button from the latest bind call; the listener reads both.
     */
    private User user;
    private StatusButton button;

    public UserFollowedBinder() {
        UserFollowManager.addListener(listener);
    }

    @Override
    public Object extract(BaseModel itemModel) {
        return getUser(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.followed_button;
    }

    public User getUser(BaseModel model) {
        return model.user;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        user = getUser(itemModel);
        // The target must be a StatusButton or the cast throws; this happens even when the user
        // turns out to be null.
        button = (StatusButton) targetView;

        // A null user leaves the button's state and visibility as they were.
        if (user != null) {
            if (AccountManager.getUser() != null && AccountManager.getUser().id.equals(user.id)) {
                // For the own account the button is set to followed and then made INVISIBLE, so it
                // keeps its space; the model's followed flag is not touched here.
                setButtonState(button, true, false);
                targetView.setVisibility(View.INVISIBLE);
            } else {
                targetView.setVisibility(View.VISIBLE);
                // Logged-out users always get false; when logged in, the manager's answer is
                // copied into the model flag.
                if (!AccountManager.isLoggedIn()) {
                    user.followed = false;
                } else if (UserFollowManager.isFollowing(user.id)) {
                    user.followed = true;
                } else if (!UserFollowManager.isFollowing(user.id)) {
                    user.followed = false;
                }
                setButtonState(button, user.followed, false);
            }
        }
    }

    protected void setButtonState(StatusButton button, boolean toFollowed, boolean fromUserClick) {
        button.updateState(toFollowed, fromUserClick);
    }

    private final UserFollowManager.UserFollowListener listener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onFollowChanged(String followedUserId, boolean followed) {
            if (user != null && TextUtils.equals(user.id, followedUserId)) {
                // Unlike UserFollowBinder, the signed-in account's own flag also follows the
                // reported value here.
                user.followed = followed;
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

    /**
     * Abstract clickable binder whose magazine id is fixed at construction and whose dialog
     * listener is optional.
     */
    public static abstract class AddMagazineBinder extends ClickableBinder {
        private String magazineId;
        private MagazineDialogListener listener;

        public AddMagazineBinder(String magazineId) {
            this.magazineId = magazineId;
        }

        /**
         * Returns this for chaining; if it is never called, the listener stays null and both
         * callbacks are skipped.
         */
        public AddMagazineBinder withListener(MagazineDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public Object extract(BaseModel itemModel) {
            return createAddMagazineModel(itemModel);
        }

        @Override
        public int getViewId() {
            return R.id.add_magazine_button;
        }

        /**
         * The video is read into a final local when extract runs, so the action keeps that item's
         * video even if the model's video field is later replaced; the inner action is wrapped in
         * LoginGuardAction together with the login_hint_add_video_to_magazine string.
         */
        public ViewAction createAddMagazineModel(BaseModel itemModel) {
            final Video video = itemModel.video;
            return new LoginGuardAction(new ViewAction() {
                @Override
                public void perform(View view) {
                    // The statistics event is sent before the magazine action runs.
                    Statistics.trackVideoEvent("play", "add_magazine", video, magazineId);

                    MagazineAddAction addAction = new MagazineAddAction(video, magazineId);
                    // The dismiss listener is attached before perform, so a dismissal during
                    // perform still reaches it, and it reads the listener field at dismiss time.
                    addAction.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (listener != null) {
                                listener.onDismissed();
                            }
                        }
                    });
                    addAction.perform(view);

                    // onShown fires only after perform returns and only when a video was present,
                    // while onDismissed does not depend on the video.
                    if (video != null && listener != null) {
                        listener.onShown();
                    }
                }
            }, R.string.login_hint_add_video_to_magazine);
        }
    }

}
