/*
 * Toggles a video's favorite state for a logged-in user and sends anyone logged out to the login
 * screen with a favorite-specific hint. FavoriteVideoManager decides whether the video is already
 * a favorite, not the video's own flag. Adding happens at once with a toast, while removing first
 * asks for confirmation in a DailyCastDialog.
 */
package com.sydetec.dailycast.achilles.action;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class FavoriteVideoAction implements ViewAction {

    private final Video video;

    public FavoriteVideoAction(Video video) {
        this.video = video;
    }

    @Override
    public void perform(final View view) {
        if (!AccountManager.isLoggedIn()) {
            IntentRouter.startLogin(view.getContext(), R.string.login_hint_favorite_video);
        } else {
            // The flag is flipped rather than set to true, so it only ends up true if it was false
            // before this click.
            if (!FavoriteVideoManager.isFavorite(video.id)) {
                video.favorited = !video.favorited;
                FavoriteVideoManager.addFavorite(video);
                ToastUtils.showToast(view.getResources().getString(R.string.add_favorite_success));
            } else {
                final DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                // Quantity 1 picks the single-video form of the plural message.
                dialog.setMessageText(view.getContext().getResources().getQuantityString(R.plurals.removeFavoriteVideos, 1))
                		.setNegativeText("CANCEL")
                		.setPositiveText("YES")
                        .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The removal, the flag reset and the toast happen only on
                                        // YES; CANCEL just closes the dialog and leaves the
                                        // favorite in place.
                                        video.favorited = false;
                                        FavoriteVideoManager.removeFavorite(video.id);
                                        dialog.dismiss();
                                        ToastUtils.showToast(v.getResources().getString(R.string.remove_from_favorite_success));
                                    }
                                }
                        )
                        .show();
            }
        }
    }
}
