/*
 * Shows recommended tags in a flow layout and recommended people in a three-column grid, both
 * fetched when the base class calls onLoadData. The two requests run independently: tags fill
 * tagFlowLayout through showTags, and each user is shown through their first magazine in
 * showPeople. An empty response, or an error, leaves that section as it was. Follow listeners
 * added in onPreLoad call updateFollowHint on every tag or user follow change. That call switches
 * the headline between an onboarding prompt and a followed message, according to
 * AccountManager.needsOnboarding. The two "more" buttons open the tag and people follow-adding
 * screens, and onDestroy removes the listeners.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.RecommendPeopleAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseTrackedFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.view.v3.TagAddView;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的人和标签的列表页面
 */
public class RecommendTagAndPeopleFragment extends BaseTrackedFragment {

    /**
     * The view fields stay null until initView has looked them up.
     */
    private NestedScrollView scrollView;
    private TextView followHint;
    private TextView followSubHint;
    private Button tagMoreButton;
    private Button peopleMoreButton;
    private TagFlowLayout tagFlowLayout;
    private RecyclerView peopleRecyclerView;
    /**
     * Created together with the fragment, so it exists before the grid is set up; each showPeople
     * call replaces its items.
     */
    private RecommendPeopleAdapter recommendPeopleAdapter = new RecommendPeopleAdapter();

    public static RecommendTagAndPeopleFragment newInstance() {
        RecommendTagAndPeopleFragment fragment = new RecommendTagAndPeopleFragment();
        return fragment;
    }

    @Override
    public String getPageName() {
        return "recommend";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recommend_tag_and_people;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        scrollView = ((NestedScrollView) findView(R.id.scroll_view));
        followHint = (TextView) findView(R.id.follow_hint);
        followSubHint = (TextView) findView(R.id.follow_sub_hint);
        tagMoreButton = ((Button) findView(R.id.btn_tag_more));
        peopleMoreButton = (Button) findView(R.id.btn_people_more);
        tagFlowLayout = ((TagFlowLayout) findView(R.id.tag_flow_layout));
        peopleRecyclerView = (RecyclerView) findView(R.id.people_recycler_view);

        tagMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.startFollowingAdd(getContext());
            }
        });
        peopleMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.startDefaultFollowingAdd(getContext());
            }
        });

        // Three columns; with nested scrolling off, the grid moves with the outer NestedScrollView
        // instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        peopleRecyclerView.setLayoutManager(layoutManager);
        peopleRecyclerView.setAdapter(recommendPeopleAdapter);
        peopleRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onPreLoad() {
        // The listeners are registered in onPreLoad rather than initView, and both are removed in
        // onDestroy.
        TagFollowManager.addListener(tagFollowListener);
        UserFollowManager.addListener(userFollowListener);
    }

    @Override
    public void onDestroy() {
        TagFollowManager.removeListener(tagFollowListener);
        UserFollowManager.removeListener(userFollowListener);

        super.onDestroy();
    }

    @Override
    protected void onLoadData() {
        loadRecommendations();
    }

    private void loadRecommendations() {
        // Up to 20 recommended tags are requested.
        int count = 20;
        DailyCastAPI.loadRecommendedTags(this, null, count, new Response.Listener<ListResponse<Tag>>() {
            @Override
            public void onResponse(ListResponse<Tag> response) {
                // With no tags the callback returns early, so any chips already shown stay.
                if (response.items == null || response.items.size() == 0) {
                    return;
                }
                showTags(response.items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Runs alongside the tag request; either can finish first, since each callback touches
        // only its own section.
        DailyCastAPI.loadRecommendedUsers(this, null, 20, 1, new Response.Listener<ListResponse<User>>() {
            @Override
            public void onResponse(ListResponse<User> response) {
                // A null response or an empty item list keeps the grid as it was.
                if (response == null || response.items == null || response.items.size() == 0) {
                    return;
                }
                showPeople(response.items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private TagFollowManager.TagFollowListener tagFollowListener = new TagFollowManager.TagFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String tagId, boolean isAdd) {
            // updateFollowHint uses followHint and followSubHint without null checks, and any
            // exception it throws is caught and dropped here.
            try {
                updateFollowHint();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReset() {
        }
    };

    private UserFollowManager.UserFollowListener userFollowListener = new UserFollowManager.UserFollowListener() {
        @Override
        public void onSynced() {

        }

        @Override
        public void onFollowChanged(String userId, boolean isFollow) {
            try {
                updateFollowHint();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReset() {
        }
    };

    private void updateFollowHint() {
        // Returns early once the fragment has been detached, before any view or resource is
        // touched.
        if (isDetached()) {
            return;
        }

        // When needsOnboarding is true, the headline shows the empty-hint title in the follow
        // colour and the sub hint is visible; otherwise it shows the followed title and the sub
        // hint is gone.
        boolean needsFollow = AccountManager.needsOnboarding();
        if (needsFollow) {
            followHint.setText(R.string.following_empty_hint_title);
            followHint.setTextColor(getResources().getColor(R.color.base_color_follow));
            followSubHint.setVisibility(View.VISIBLE);
        } else {
            followHint.setText(R.string.following_hint_title);
            followHint.setTextColor(getResources().getColor(R.color.base_color_followed));
            followSubHint.setVisibility(View.GONE);
        }
    }

    private void showTags(List<Tag> tags) {
        // Each chip is built by inflating list_item_add_tag_view and giving its tag to the
        // TagAddView inside; a new view is inflated for every position.
        TagAdapter tagAdapter = new TagAdapter<Tag>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, Tag tag) {
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_add_tag_view, parent, false);
                TagAddView tagAddView = (TagAddView) convertView.findViewById(R.id.tag_view);

                tagAddView.setSUTag(tag);

                return convertView;
            }
        };
        // The current children are removed before the adapter is set, so chips from an earlier
        // load are not kept.
        tagFlowLayout.removeAllViews();
        tagFlowLayout.setAdapter(tagAdapter);
    }

    private void showPeople(List<User> users) {
        List<BaseModel> models = new ArrayList<>();
        // Each user is shown through their first magazine, so every user must have at least one
        // magazine for get(0) to succeed.
        for (User user : users) {
            MagazineMapper mapper = new MagazineMapper();
            Magazine magazine = user.magazines.get(0);
            // The mapped magazine carries the result of cloneUser, and its avatar is also copied
            // into authorAvatar on the model.
            magazine.user = user.cloneUser();
            BaseModel model = mapper.convert(magazine);
            model.authorAvatar = magazine.user.avatar;
            models.add(model);
        }
        recommendPeopleAdapter.setItems(models);
        // Scroll back to the top after the people grid has been filled
        DailyCastApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after setItems and scrolls the outer NestedScrollView, which holds
                // both sections, back to its top.
                scrollView.scrollTo(0, 0);
            }
        }, 300L);
    }
}
