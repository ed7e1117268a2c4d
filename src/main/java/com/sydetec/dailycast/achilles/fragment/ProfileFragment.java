/*
 * Shows a user's profile header and a grid of that user's magazines. onPreLoad looks up the views
 * and wires the click listeners. onLoadData binds the user passed in the arguments right away,
 * then refreshes the header from the server and loads up to seven magazines. The user field is
 * shared with the click handlers and is replaced when the fresh profile arrives. A
 * magazine-subscription listener removes a magazine from the grid when that magazine is reported
 * as updated.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.ProfileActivity;
import com.sydetec.dailycast.achilles.binder.FollowButtonBinder2;
import com.sydetec.dailycast.achilles.binder.FollowerCountBinder;
import com.sydetec.dailycast.achilles.binder.FollowingCountBinder;
import com.sydetec.dailycast.achilles.binder.LevelBinder;
import com.sydetec.dailycast.achilles.binder.MagazineCountBinder;
import com.sydetec.dailycast.achilles.binder.ProfileGenderBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowBinder;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.manager.favorite.MagazineSubscribeManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.view.v3.LevelSymbolView;
import com.sydetec.dailycast.achilles.view.v3.PeopleMagazineContainer;
import com.sydetec.dailycast.achilles.view.v3.StatusButton;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseTrackedFragment {
    public static ProfileFragment newInstance(Bundle bundle) {
        // The bundle must contain "user", "userId" and "transition_name", because the load methods
        // read them without a null check.
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(bundle);

        return profileFragment;
    }

    private DailyCastImageView avatarView;
    private LinearLayout followingView;
    private LinearLayout followerView;

    private LinearLayout moreView;
    private LinearLayout emptyView;
    private PeopleMagazineContainer magazineContainer;

    private StatusButton followButton;
    private LevelSymbolView levelView;

    /**
     * Holds all header binders. Each bindModel call pushes one user model through every binder
     * onto the root view.
     */
    private BinderViewHolder modelAdapter;
    private User user;
    private String userId;

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void onPreLoad() {
        // Views are looked up here because onLoadData and the listeners need them before any data
        // arrives.
        avatarView = (DailyCastImageView) rootView.findViewById(R.id.avatar_view);
        followingView = (LinearLayout) rootView.findViewById(R.id.profile_following);
        followerView = (LinearLayout) rootView.findViewById(R.id.profile_follower);
        moreView = (LinearLayout) rootView.findViewById(R.id.more_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        magazineContainer = (PeopleMagazineContainer) rootView.findViewById(R.id.magazine_container);
        followButton = (StatusButton) rootView.findViewById(R.id.btn_follow);
        levelView = (LevelSymbolView) rootView.findViewById(R.id.level_view);

        String transitionName = getArguments().getString("transition_name");
        // Gives the avatar the caller's transition name so the shared-element animation can land
        // on it.
        ViewCompat.setTransitionName(avatarView, transitionName);

        followingView.setOnClickListener(clickListener);
        followerView.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        levelView.setOnClickListener(clickListener);
        // Registers the listener for the fragment's lifetime.
        MagazineSubscribeManager.addListener(magazineListener);
    }

    @Override
    protected void onLoadData() {
        // Fills the header at once from the passed user, before the network refresh arrives.
        user = ((User) getArguments().getSerializable("user")).cloneUser();
        userId = getArguments().getString("userId");

        modelAdapter = new BinderViewHolder(rootView)
                .addBinder(new AvatarBinder())
                .addBinder(new AuthorNameBinder())
                .addBinder(new FollowerCountBinder())
                .addBinder(new FollowingCountBinder())
                .addBinder(new MagazineCountBinder())
                .addBinder(new DescriptionBinder())
                .addBinder(new ProfileGenderBinder())
                .addBinder(new LevelBinder())
                .addBinder(new UserFollowBinder())
                .addBinder(new FollowButtonBinder2() {
                    // The recorded action reflects the follow state at the moment of the click:
                    // "unfollow" when already following, "follow" otherwise.
                    @Override
                    public void onModelClick(BaseModel model) {
                        if (model.user != null) {
                            String action;
                            if (UserFollowManager.isFollowing(model.user.id)) {
                                action = "unfollow";
                            } else {
                                action = "follow";
                            }
                            Statistics.trackUserEvent("following", action, "people detail", model.user);
                        }
                    }
                });

        if (user != null) {
            ((ProfileActivity) getActivity()).user = user;
            UserMapper userMapper = new UserMapper();
            modelAdapter.bindModel(userMapper.convert(user), 0);
        }

        // Both requests run independently. The header may be bound twice, first from the arguments
        // and then from the server.
        loadUserInfo();
        loadMagazines();
    }

    private void loadUserInfo() {
        DailyCastAPI.getUser(this, userId, new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // A null response keeps the user from the arguments. Otherwise the server copy
                // replaces it in both the fragment and the activity.
                if (response != null) {
                    user = response;
                    ((ProfileActivity) getActivity()).user = response;

                    UserMapper userMapper = new UserMapper();
                    modelAdapter.bindModel(userMapper.convert(response), 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private void loadMagazines() {
        // Requests 7 magazines, newest first, while the grid shows 6. A seventh result shows the
        // "more" entry; for example, 7 results show the link and 6 do not.
        DailyCastAPI.loadUserMagazines(this, getArguments().getString("userId"), null, 7,
                SortType.CREATE_TIME_DESC, new Response.Listener<ListResponse<Magazine>>() {
                    @Override
                    public void onResponse(ListResponse<Magazine> response) {
                        // No magazines hides "more" and shows the empty layout.
                        if (response.items == null || response.items.size() == 0) {
                            moreView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (response.items.size() > 6) {
                                moreView.setVisibility(View.VISIBLE);
                            }
                            emptyView.setVisibility(View.GONE);
                            // The list is cleared before mapping, so a repeated load replaces the
                            // grid instead of appending to it.
                            magazineModels.clear();
                            MagazineMapper magazineMapper = new MagazineMapper();
                            for (Magazine magazine : response.items) {
                                magazineModels.add(magazineMapper.convert(magazine));
                            }
                            magazineContainer.setData(magazineModels);
                            magazineContainer.setOnItemClickListener(new PeopleMagazineContainer.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, BaseModel model) {
                                    Statistics.trackMagazineEvent("people", "click", null, model.magazine);
                                    IntentRouter.startMagazineDetail(view.getContext(), model.magazine);
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure shows the empty layout and leaves "more" as it was.
                        emptyView.setVisibility(View.VISIBLE);
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Backing list for the grid, shared between the load callback and the subscription listener.
     */
    List<BaseModel> magazineModels = new ArrayList<BaseModel>();

    /**
     * A single handler for the four clickable header views, told apart by view id. Each action
     * needs a loaded user.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.profile_follower: {
                    if (user != null) {
                        Statistics.trackSimpleEvent("people", "click", "follower");
                        IntentRouter.startFollowed(v.getContext(), user.id);
                    }
                    break;
                }

                case R.id.profile_following: {
                    if (user != null) {
                        Statistics.trackSimpleEvent("people", "click", "following");
                        IntentRouter.startPeopleFollowing(v.getContext(), user.id);
                    }
                    break;
                }

                case R.id.level_view: {
                    // The level page opens only when viewing one's own profile while logged in.
                    if (user != null && AccountManager.isLoggedIn()) {
                        if (user.id.equals(AccountManager.getUser().id)) {
                            IntentRouter.startUserLevel(v.getContext());
                        }
                    }
                    break;
                }

                case R.id.more_view: {
                    if (user != null) {
                        Statistics.trackSimpleEvent("people", "click", "more_magazine");
                        IntentRouter.startMagazine(v.getContext(), user.id);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Only updates are handled. Subscribe and unsubscribe events are ignored.
     */
    private MagazineSubscribeManager.MagazineSubscribeListener magazineListener =
            new MagazineSubscribeManager.MagazineSubscribeListener() {
                @Override
                public void onSubscribed(Magazine magazine) {

                }

                @Override
                public void onUnsubscribed(Magazine magazine) {

                }

                @Override
                public void onUpdated(String magazineId, String magazineIndexId) {
                    // Removes the first model whose magazine id and indexId both match, then
                    // stops. The break ends the for-each loop before it can continue over the list
                    // it just changed.
                    for (BaseModel model : magazineModels) {
                        if (model.magazine.id.equals(magazineId) && model.magazine.indexId.equals(magazineIndexId)) {
                            magazineModels.remove(model);
                            magazineContainer.setData(magazineModels);
                            break;
                        }
                    }

                }
            };
}
