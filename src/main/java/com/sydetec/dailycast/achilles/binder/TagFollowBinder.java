/*
 * Drives a StatusButton with id followed_button from a tag's follow state. bind stores the tag and
 * button, sets tag.followed from login state and TagFollowManager, and shows that state with the
 * click flag false. The listener registered in the constructor applies later changes for the
 * stored tag with the click flag true.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.view.v3.StatusButton;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TagFollowBinder implements ViewBinder {
    /**
     * Tag and button from the latest bind call; the listener reads both to decide whether a change
     * applies and which button to update.
     */
    private Tag tag;
    private StatusButton button;

    public TagFollowBinder() {
        TagFollowManager.addListener(listener);
    }

    @Override
    public Object extract(BaseModel itemModel) {
        return getTag(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.followed_button;
    }

    public Tag getTag(BaseModel model) {
        return model.tag;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        tag = getTag(itemModel);
        // The target must be a StatusButton or the cast throws, and the tag must be non-null
        // because tag.followed is written below.
        button = (StatusButton) targetView;

        // Logged-out users always see the unfollowed state whatever the manager reports; when
        // logged in, the manager's answer overwrites the model's flag in both directions.
        if (!AccountManager.isLoggedIn()) {
            tag.followed = false;
        } else if (TagFollowManager.isFollowing(tag.code)) {
            tag.followed = true;
        } else {
            tag.followed = false;
        }
        setButtonState(button, tag.followed, false);
    }

    /**
     * Forwards to StatusButton.updateState; bind passes fromUserClick false and the listener
     * passes true.
     */
    protected void setButtonState(StatusButton button, boolean toFollowed, boolean fromUserClick) {
        button.updateState(toFollowed, fromUserClick);
    }

    private final TagFollowManager.TagFollowListener listener = new TagFollowManager.TagFollowListener() {
        @Override
        public void onFollowChanged(String tagCode, boolean followed) {
            // Changes for other tags are ignored; a match updates both the model flag and the
            // button.
            if (tag != null && TextUtils.equals(tag.code, tagCode)) {
                tag.followed = followed;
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
