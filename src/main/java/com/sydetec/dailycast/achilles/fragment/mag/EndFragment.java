/*
 * Shows the closing page of a magazine: a container of related magazines and a card for the
 * magazine's owner, filled by a chain of binders. initView reads the magazine argument, and
 * loadData then builds a BinderViewHolder over the root view and sends two requests. One request
 * fetches related magazines; the other fetches the magazine itself to learn its owner. Each
 * response fills its own part when it arrives, in either order. Picking a related magazine opens
 * it and closes this screen shortly after, and an account listener hides the follow button for the
 * owner.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.binder.FollowButtonBinder;
import com.sydetec.dailycast.achilles.binder.FollowButtonBinder2;
import com.sydetec.dailycast.achilles.binder.LevelBinder;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.achilles.view.v3.MagazineContainer;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class EndFragment extends BaseMagazineFragment {

    @Bind(R.id.magazine_container)
    MagazineContainer magazineContainer;
    @Bind(R.id.avatar_view)
    DailyCastImageView avatarView;
    @Bind(R.id.channel_name_view)
    TextView channelNameView;
    @Bind(R.id.btn_follow)
    TextView btnFollow;
    /**
     * Read from the arguments in initView. Its user is replaced by the one that getMagazine
     * returns and may be null until then, which onClick and the account listener check.
     */
    private Magazine magazine;

    /**
     * Created in loadData before either request is sent, so loadOwnerInfo can bind to it whenever
     * getMagazine answers.
     */
    private BinderViewHolder adapter;

    public static EndFragment newInstance(Magazine magazine) {
        Bundle args = new Bundle();
        args.putSerializable("magazine", magazine);
        EndFragment fragment = new EndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "endFragment";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mag_end;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        magazine = (Magazine) getArguments().getSerializable("magazine");
        rootView.setTag("end");
        loadData();
        // Registered after loadData; it only sets btnFollow, which is already bound by then.
        AccountManager.addListener(accountListener);
    }

    private void loadData() {
        // The binders are added in this order and work on whatever model is bound. The
        // onModelClick override on the last one only records statistics.
        adapter = new BinderViewHolder(rootView)
                .addBinder(new AvatarBinder())
                .addBinder(new AuthorNameBinder(true))
                .addBinder(new LevelBinder())
                .addBinder(new FollowButtonBinder())
                .addBinder(new FollowButtonBinder2() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        if (model.user != null) {
                            // The state is read at click time, so a user who is being followed is
                            // logged as an unfollow, since the click reverses it.
                            if (UserFollowManager.isFollowing(model.user.id)) {
                                // unfollow
                                Statistics.trackUserEvent("following", "unfollow", "magazine detail end", model.user);
                            } else {
                                // follow
                                Statistics.trackUserEvent("following", "follow", "magazine detail end", model.user);
                            }
                        }
                    }
                });

        // Each returned Magazine is converted to a BaseModel with MagazineMapper, keeping the
        // response's order.
        DailyCastAPI.loadRelatedMagazines(this, magazine.indexId, magazine.id, null, 3, new Response.Listener<ListResponse<Magazine>>() {
            @Override
            public void onResponse(ListResponse<Magazine> response) {
                List<BaseModel> list = new ArrayList<>();
                MagazineMapper mapper = new MagazineMapper();
                for (Magazine item : response.items) {
                    list.add(mapper.convert(item));
                }
                magazineContainer.setData(list);
                magazineContainer.setOnItemClickListener(new MagazineContainer.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, BaseModel model) {
                        // The tracked label is videoCount + 1 as text, so a magazine with 5 videos
                        // logs "6".
                        Statistics.trackMagazineEvent("magazine", "click", (magazine.videoCount+1) + "", magazine);
                        IntentRouter.startMagazineDetail(v.getContext(), model.magazine);
                        // close this screen shortly after the next magazine has been opened
                        magazineContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity( ) != null) getActivity().finish();
                            }
                        }, 600);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only prints the error; setData is not called, so the container
                // is left as it was.
                System.out.println(error.toString());
            }
        });

        DailyCastAPI.getMagazine(this, magazine.indexId, magazine.id, new Response.Listener<Magazine>() {
            @Override
            public void onResponse(Magazine remote) {
                // Only the owner is copied from the fresh magazine; every other field keeps the
                // argument's value.
                EndFragment.this.magazine.user = remote.user;
                loadOwnerInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

    }

    private void loadOwnerInfo() {
        UserMapper userMapper = new UserMapper();
        // The whole binder chain runs on the owner model produced by UserMapper.
        adapter.bindModel(userMapper.convert(magazine.user), 0);
    }

    @OnClick({R.id.avatar_view, R.id.channel_name_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view:
            case R.id.channel_name_view:
                // Taps before getMagazine answers do nothing if the argument's magazine has no
                // user.
                if (magazine != null && magazine.user != null)
                    IntentRouter.startPeopleWithTransition(v.getContext(), avatarView, "avatar", magazine.user);
                break;

        }
    }

    AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(User user) {
            // While magazine.user is unknown the button is shown. The owner's own follow button
            // is hidden; logout always shows it.
            if (magazine.user != null && user.id.equals(magazine.user.id)) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLogout() {
            btnFollow.setVisibility(View.VISIBLE);
        }
    };
}
