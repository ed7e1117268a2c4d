/*
 * Shows a popup overflow menu for one video, anchored to a view, and acts on the chosen item.
 * Share opens a share dialog directly, while the favourite, magazine and dislike actions are
 * wrapped in LoginGuardAction and performed on the anchor. Favourite state is read once when the
 * menu is built, and that snapshot decides whether the favourite item adds or asks to remove.
 * Confirming a dislike broadcasts a local remove_uninterested_video intent carrying the video.
 */
package com.sydetec.dailycast.achilles.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.LoginGuardAction;
import com.sydetec.dailycast.achilles.action.MagazineAddAction;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.achilles.view.v3.NotInterestDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoMenuUtils {

    /**
     * allowDislike picks which menu resource is inflated; source is passed only to
     * MagazineAddAction.
     */
    public static void showVideoOverflowMenu(final Activity activity, final View anchor, final Video video, boolean allowDislike, final String source) {
        // Without an activity, anchor or video nothing is shown.
        if (activity == null || anchor == null || video == null) return;
        int menuId = allowDislike ? R.menu.menu_video_overflow_with_dislike : R.menu.menu_video_overflow;

        final PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        activity.getMenuInflater().inflate(menuId, popupMenu.getMenu());

        boolean liked = false;
        // Either the manager's record or the video's own flag marks the video as liked.
        if(FavoriteVideoManager.isFavorite(video.id) || video.favorited) {
            liked = true;
        }

        if(liked) {
            popupMenu.getMenu().findItem(R.id.action_add_favorite).setTitle(R.string.video_overflow_liked);
        }

        // A final copy lets the anonymous listener capture the snapshot; toggling later does not
        // change it for this menu.
        final boolean isLiked = liked;

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_share:
                        new ShareDialog2(anchor.getContext(), video).show();
                        break;
                    case R.id.action_add_favorite:
                        // When liked, this asks for confirmation before removing; otherwise it
                        // adds at once and shows a toast.
                        final ViewAction viewAction = new ViewAction() {
                            @Override
                            public void perform(View view) {
                                if(isLiked) {
                                    final DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                                    String message = view.getContext().getResources().getQuantityString(R.plurals.removeFavoriteVideos,1);
                                    dialog.setMessageText(message);
                                    // These button labels are literal strings, not string
                                    // resources.
                                    dialog.setNegativeText("CANCEL")
                                            .setPositiveText("YES")
                                            .setNegativeListener(new android.view.View.OnClickListener(){
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setPositiveListener(new android.view.View.OnClickListener(){
                                                @Override
                                                public void onClick(View view) {
                                                    // The flag is cleared on the caller's Video object
                                                    // as well as in the manager, so both later checks
                                                    // read it as not liked.
                                                    video.favorited = false;
                                                    FavoriteVideoManager.removeFavorite(video.id);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();

                                } else {
                                    // Adding updates the manager before the flag is set, matching
                                    // the order checked when the menu is built.
                                    FavoriteVideoManager.addFavorite(video);
                                    Toast.makeText(view.getContext(), R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
                                    video.favorited = true;
                                }
                            }
                        };
                        new LoginGuardAction(viewAction).perform(anchor);
                        // add or cancle favorite
                        break;
                    case R.id.action_add_magazine:
                        // The magazine action gets the video and the caller's source.
                        final MagazineAddAction magazineAction = new MagazineAddAction(video, source);
                        new LoginGuardAction(magazineAction).perform(anchor);
                        break;
                    case R.id.action_dislike:
                        // The video is converted to a BaseModel because NotInterestDialog takes a
                        // model.
                        final BaseModel model = new VideoMapper().convert(video);
                        final ViewAction viewAction1 = new ViewAction() {
                            @Override
                            public void perform(View view) {
                                NotInterestDialog notInterestDialog = new NotInterestDialog(anchor.getContext(), model, "feed");
                                notInterestDialog.setOnConfirmListener(new NotInterestDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The whole video is sent as the extra, so receivers can
                                        // match it to their own item.
                                        Intent intent = new Intent();
                                        intent.putExtra("video", video);
                                        intent.setAction("remove_uninterested_video");
                                        LocalBroadcastManager.getInstance(anchor.getContext()).sendBroadcast(intent);
                                    }
                                });
                                notInterestDialog.show();
                            }
                        };
                        // This login guard is given an extra string resource; the favourite and
                        // magazine guards are not.
                        new LoginGuardAction(viewAction1, R.string.login_hint_not_interest).perform(anchor);
                        break;
                }
                // Every item returns false, including the share item.
                return false;
            }
        });
        // The popup aligns to the anchor's end edge.
        popupMenu.setGravity(Gravity.END);
        popupMenu.show();
    }
}
