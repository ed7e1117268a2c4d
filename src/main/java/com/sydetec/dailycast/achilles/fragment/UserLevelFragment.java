/*
 * Shows the user's level, privileges and recommended magazines. initView binds the views,
 * onPreLoad gives both lists a three-column grid, and onLoadData starts three independent
 * requests. Their responses fill the level view and the two lists in whatever order they arrive.
 * onLoadData then binds an ad unless ads were removed and wires the level help link. Both help
 * entry points read a page address from online config and open it only when it is non-empty.
 * onLoadData dereferences AccountManager.getUser() twice, so the screen needs a logged-in user.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.adapter.PrivilegeAdapter;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.cache.OnlineConfig;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.mapper.PrivilegeMapper;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.UserLevelView;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class UserLevelFragment extends BaseTrackedFragment {
    public static final String logTag = UserLevelFragment.class.getSimpleName();

    @Bind(R.id.level_view)
    UserLevelView levelView;
    @Bind(R.id.help_view_privilege)
    ImageView helpViewPrivilege;
    @Bind(R.id.privilege_title)
    TextView privilegeTitle;
    @Bind(R.id.recycler_privilege)
    RecyclerView recyclerPrivilege;
    @Bind(R.id.recycler_share)
    RecyclerView recyclerShare;
    @Bind(R.id.ad_view)
    AdViewContainer adViewContainer;

    public static UserLevelFragment newInstance() {
        UserLevelFragment fragment = new UserLevelFragment();
        return fragment;
    }

    @Override
    public String getPageName() {
        return "user_level";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_level;
    }

    @Override
    protected void onPreLoad() {
        // Uses recyclerPrivilege and recyclerShare, so it relies on initView having bound them.
        // Each list gets its own manager because one layout manager cannot be attached to two
        // RecyclerViews.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerPrivilege.setLayoutManager(manager);
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 3);
        recyclerShare.setLayoutManager(manager1);
    }

    @Override
    protected void onLoadData() {
        DailyCastAPI.getUserLevels(this, new Response.Listener<ListResponse<UserLevel>>() {
            @Override
            public void onResponse(ListResponse<UserLevel> userLevelListResponse) {
                // The user's level is read when the response arrives, not when the request starts,
                // and is passed along with the full list of levels.
                levelView.setLevels(AccountManager.getUser().level, userLevelListResponse.items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the affected view keeps whatever it showed before.
                volleyError.printStackTrace();
            }
        });

        DailyCastAPI.getUserPrivileges(this, AccountManager.getUser().id, new Response.Listener<ListResponse<Privilege>>() {
            @Override
            public void onResponse(ListResponse<Privilege> privilegeListResponse) {
                // Each item is mapped to a BaseModel. A new adapter is set before the items are
                // added, so a repeated load replaces the list instead of appending to it.
                if (privilegeListResponse != null) {
                    List<BaseModel> modelList = new ArrayList<>();
                    PrivilegeMapper mapper = new PrivilegeMapper();
                    for (Privilege privilege : privilegeListResponse.items) {
                        modelList.add(mapper.convert(privilege));
                    }

                    PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter();
                    recyclerPrivilege.setAdapter(privilegeAdapter);
                    privilegeAdapter.addItems(modelList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });

        // Same pattern as the privilege list, but it fills the second grid with magazines, tracks
        // their views, and leaves out the add item.
        DailyCastAPI.loadLevelRecommendedMagazines(this, new Response.Listener<ListResponse<Magazine>>() {
            @Override
            public void onResponse(ListResponse<Magazine> magazineListResponse) {
                if (magazineListResponse != null) {
                    List<BaseModel> modelList = new ArrayList<>();
                    MagazineMapper mapper = new MagazineMapper();
                    for (Magazine magazine : magazineListResponse.items) {
                        modelList.add(mapper.convert(magazine));
                    }

                    MagazineGridAdapter magazineAdapter = new MagazineGridAdapter();
                    magazineAdapter.setTrackViews(true);
                    magazineAdapter.setShowAddItem(false);
                    recyclerShare.setAdapter(magazineAdapter);
                    magazineAdapter.addItems(modelList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });

        // The ad slot is keyed by the placement id user_level; once ads are removed, the container
        // is hidden instead.
        if (!AppPrefs.hasRemovedAds()) {
            BaseModel baseModel = new BaseModel();
            baseModel.adPid = "user_level";
            AdManager.getInstance().bindAd(adViewContainer, baseModel);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }

        levelView.setOnHelpClickListener(new UserLevelView.OnHelpClickListener() {
            @Override
            public void onHelpClick() {
                // The empty default means a missing config key leaves the help tap doing nothing.
                String url = OnlineConfig.getConfig("direction_level", "");
                if (!TextUtils.isEmpty(url)) {
                    IntentRouter.startWeb(UserLevelFragment.this.getContext(), url);
                }
            }
        });
    }

    /**
     * Binding here is what onPreLoad and onLoadData depend on, since both dereference the bound
     * fields.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({
            R.id.help_view_privilege,
            R.id.privilege_title,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_view_privilege:
                // Only the icon is counted; a tap on the title reaches the same page without an
                // event.
                Statistics.trackSimpleEvent("user_level", "click", "exp_statement");
                // falls through: the help icon also opens the privilege page
            case R.id.privilege_title:
                // The empty default makes both taps do nothing when the config key is absent.
                String url = OnlineConfig.getConfig("direction_privilege", "");
                if (!TextUtils.isEmpty(url)) {
                    IntentRouter.startWeb(getContext(), url);
                }
                break;
        }
    }
}
