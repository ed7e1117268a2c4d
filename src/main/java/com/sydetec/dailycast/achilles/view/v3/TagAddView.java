/*
 * Tag chip showing "# name" next to an add button, with the chip's selected state showing whether
 * the user follows the tag. setSUTag stores the tag, syncs tag.followed from the login state and
 * TagFollowManager, wires the click handlers, and registers followCallback so follow changes made
 * elsewhere update the chip. Tapping the text opens the tag's detail page. The add button runs
 * either a listener set through setAddListener or a default one, which asks the user to log in,
 * follows the tag, or confirms an unfollow in a dialog. The default then notifies the optional
 * follow or unfollow listener.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;

public class TagAddView extends LinearLayout {
    private Tag tag;
    private View tagView;
    private ImageView addButton;
    private TextView tagText;
    private View.OnClickListener addClickListener;
    /**
     * Reacts only when the changed code matches the shown tag. It writes tag.followed, so the Tag
     * object the caller passed in changes too.
     */
    private final TagFollowManager.TagFollowListener followCallback = new TagFollowManager.TagFollowListener() {
        @Override
        public void onFollowChanged(String tagCode, boolean followed) {
            if (tag != null && TextUtils.equals(tag.code, tagCode)) {
                tag.followed = followed;
                updateSelected(true);
            }
        }

        @Override
        public void onSynced() {

        }

        @Override
        public void onReset() {

        }
    };
    OnTagFollowListener followListener;
    OnTagUnFollowListener unfollowListener;

    public TagAddView(Context context) {
        this(context, null);
    }

    public TagAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagAddView);
        // The first attribute of R.styleable.TagAddView selects the black text background. It is
        // read before recycle.
        boolean blackBg = a.getBoolean(0, false);
        a.recycle();
        // Inflated without a parent and added as the only child; any XML root layout params are
        // dropped.
        tagView = LayoutInflater.from(context).inflate(R.layout.tag_view, null, false);
        tagText = (TextView) tagView.findViewById(R.id.tag_text);
        addButton = (ImageView) tagView.findViewById(R.id.btn_add);

        if (blackBg) {
            tagText.setBackgroundResource(R.drawable.shape_tag_view_text_black);
        }
        addView(tagView);
    }

    public void setSUTag(Tag tag) {
        // A null tag or empty name returns early, leaving any earlier tag and handlers in place.
        if (tag == null || TextUtils.isEmpty(tag.name)) return;

        this.tag = tag;
        tagText.setText("# " + tag.name);
        refreshFollowState();
        bindClickListeners();
        // Registered after followed has been synced, so callbacks only change a tag that is
        // already in place.
        TagFollowManager.addListener(followCallback);
    }

    private void refreshFollowState() {
        if (tag != null) {
            // When logged out, followed is forced to false. When logged in, it is only raised to
            // true if the manager reports following, so a tag already marked followed stays
            // followed.
            if (!AccountManager.isLoggedIn()) {
                tag.followed = false;
            } else if (TagFollowManager.isFollowing(tag.code)) {
                tag.followed = true;
            }
            updateSelected(false);
        }
    }

    private void updateSelected(boolean animate) {
        // The animate flag has no effect; only the selected state is set.
        tagView.setSelected(tag.followed);
    }

    private void bindClickListeners() {
        tagText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != null) {
                    IntentRouter.startTagDetail(getContext(), tag);
                }
            }
        });
        // The add button's listener is chosen here, so setAddListener must be called before
        // setSUTag to take effect.
        if (addClickListener == null) {
            addButton.setOnClickListener(defaultClickListener);
        } else {
            addButton.setOnClickListener(addClickListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists whenever
     * setSUTag wires it up.
     */
    private OnClickListener defaultClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (tag != null) {
                if (!tag.followed) {
                    if (!AccountManager.isLoggedIn()) {
                        // A logged-out user is sent to login with a follow-tag hint, and nothing
                        // is followed.
                        IntentRouter.startLogin(v.getContext(), R.string.login_hint_follow_tag);
                    } else {
                        TagFollowManager.follow(tag);
                        // The follow listener is called right after TagFollowManager.follow
                        // returns.
                        if (followListener != null) followListener.onTagFollowed(tag);
                    }
                } else {
                    // Unfollowing needs confirmation: only the positive button unfollows and
                    // notifies the listener, and both buttons dismiss the dialog.
                    final DailyCastDialog dialog = new DailyCastDialog(v.getContext());
                    dialog.setMessageText(getResources().getString(R.string.unfollow_tag_hint))
                            .setPositiveText("UNFOLLOW")
                            .setNegativeText("LATER")
                            .setPositiveListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TagFollowManager.unfollow(tag);
                                    if (unfollowListener != null) {
                                        unfollowListener.onTagUnfollowed(tag);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
    };

    public void setAddListener(OnClickListener addListener) {
        addClickListener = addListener;
    }

    public void setOnTagFollowListener(OnTagFollowListener listener) {
        followListener = listener;
    }

    public void setOnTagUnFollowListener(OnTagUnFollowListener listener) {
        unfollowListener = listener;
    }

    public interface OnTagFollowListener {
        void onTagFollowed(Tag tag);
    }

    public interface OnTagUnFollowListener {
        void onTagUnfollowed(Tag tag);
    }
}
