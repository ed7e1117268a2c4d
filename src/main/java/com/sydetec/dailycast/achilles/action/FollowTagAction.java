/*
 * Follows or unfollows a tag for a logged-in user and starts login with a tag-specific hint
 * otherwise. The tag's own followed flag picks the branch: following happens at once, while
 * unfollowing waits for confirmation in a dialog.
 */
package com.sydetec.dailycast.achilles.action;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class FollowTagAction implements ViewAction {

    private final Tag tag;

    public FollowTagAction(Tag tag) {
        this.tag = tag;
    }

    @Override
    public void perform(View view) {
        if (!AccountManager.isLoggedIn()) {
            IntentRouter.startLogin(view.getContext(), R.string.login_hint_follow_tag);
        } else {
            // The tag must be non-null, since followed is read without a check.
            if (tag.followed) {
                DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                dialog.setMessageText(view.getContext().getResources().getString(R.string.unfollow_tag_hint))
                        .setPositiveText("UNFOLLOW").setNegativeText("LATER")
                        .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Here followed was true, so the flip sets it to false
                                        // before TagFollowManager.unfollow runs; LATER leaves both
                                        // the flag and the follow unchanged.
                                        tag.followed = !tag.followed;
                                        TagFollowManager.unfollow(tag);
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                dialog.show();
            } else {
                // Flips false to true so the local flag matches the follow request sent next.
                tag.followed = !tag.followed;
                TagFollowManager.follow(tag);
            }
        }
    }
}
