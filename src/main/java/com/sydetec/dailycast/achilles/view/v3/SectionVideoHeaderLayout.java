/*
 * Card header shown above a section or topic. inflate() builds it from header_section_video, and
 * onFinishInflate binds mUserLayout and builds one BinderViewHolder holding a chain of binders.
 * setSection and setTopic convert their model with a mapper into a BaseModel and hand it to
 * binder.bindModel. Those binders supply the user's avatar, name and quoted description, show the
 * follow state, and log statistics on follow, avatar and channel-name clicks. A channel-name tap
 * opens the user's page with a shared avatar transition. Both setters depend on onFinishInflate
 * having run first, because binder is null until then.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.binder.FollowedUserButtonBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowedBinder;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.mapper.SectionMapper;
import com.sydetec.dailycast.achilles.mapper.TopicMapper;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.binder.common.ChannelNameBinder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class SectionVideoHeaderLayout extends CardView {
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    private BinderViewHolder binder;

    public SectionVideoHeaderLayout(Context context) {
        super(context);
    }

    public SectionVideoHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SectionVideoHeaderLayout inflate(ViewGroup parent) {
        // attachToRoot is false, so the caller must add the view itself; the cast only works if
        // the layout's root element is this class.
        return (SectionVideoHeaderLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .header_section_video, parent, false);
    }

    public void setSection(Section section) {
        SectionMapper mapper = new SectionMapper();
        // Calling this before inflation has finished throws, because binder is still null.
        binder.bindModel(mapper.convert(section), 0);
    }

    public void setTopic(Topic topic) {
        TopicMapper mapper = new TopicMapper();
        // The user row is only ever hidden here; nothing in this class sets it back to VISIBLE.
        if (topic.user == null) mUserLayout.setVisibility(GONE);
        binder.bindModel(mapper.convert(topic), 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children have been inflated, so user_layout can be found; in a
        // constructor it would not exist yet.
        ButterKnife.bind(this);
        binder = new BinderViewHolder(this)
                .addBinder(new AvatarBinder() {
                    @Override
                    public Image getAvatar(BaseModel m) {
                        // Returns a null image when the model has no user.
                        return m.user == null ? null : m.user.avatar;
                    }
                })
                .addBinder(new AuthorNameBinder() {
                    @Override
                    public CharSequence getAuthorName(BaseModel model) {
                        return model.user == null ? "" : model.user.name;
                    }
                })
                .addBinder(new DescriptionBinder() {
                    @Override
                    public CharSequence getDescription(BaseModel m) {
                        // Wraps the text in double quotes, so hello is shown as "hello"; a missing
                        // description gives an empty string, not a bare pair of quotes.
                        return m.description == null ? "" : "\"" + m.description + "\"";
                    }
                })
                .addBinder(new UserFollowedBinder())
                .addBinder(new FollowedUserButtonBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Dereferences model.user without a check, so this click expects a model
                        // that has a user. The current follow state picks the action name, and
                        // each branch logs two events, one under "user" and one under "following".
                        if (UserFollowManager.isFollowing(model.user.id)) {
                            Statistics.trackUserEvent("user", "unfollow", "section_detail", model.user);
                            Statistics.trackUserEvent("following", "unfollow", "section_detail", model.user);
                        } else {
                            Statistics.trackUserEvent("user", "follow", "section_detail", model.user);
                            Statistics.trackUserEvent("following", "follow", "section_detail", model.user);
                        }
                    }
                })
                .addBinder(new com.sydetec.dailycast.mvc.binder.common.AvatarBinder() {
                    @Override
                    public void onModelClick(BaseModel m) {
                        Statistics.trackUserEvent("user", "click", "section_detail", m.user);
                    }
                })
                .addBinder(new ChannelNameBinder() {
                    @Override
                    public ViewAction createAction(final BaseModel m) {
                        return new ViewAction() {
                            @Override
                            public void perform(View v) {
                                // Looks up avatar_view among the clicked view's siblings, so the
                                // channel name must sit directly in a LinearLayout that also holds
                                // the avatar. That avatar becomes the shared element "avatar" for
                                // the transition to the user's page.
                                DailyCastImageView imageView = (DailyCastImageView) ((LinearLayout) v.getParent()).findViewById(R.id
                                        .avatar_view);
                                IntentRouter.startPeopleWithTransition(v.getContext(), imageView, "avatar", m.user);
                            }
                        };
                    }

                    @Override
                    public void onModelClick(BaseModel m) {
                        Statistics.trackUserEvent("user", "click", "section_detail", m.user);
                    }
                });
    }
}
