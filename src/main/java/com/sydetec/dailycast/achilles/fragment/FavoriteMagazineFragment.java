/*
 * Shows a user's favorite magazines in the magazine grid in favorite mode, with the add tile
 * hidden. The grid's delete action sends the resulting list to the server and refreshes on
 * success. Data comes from a MagazineLoader keyed by the "userId" argument. Once the first page
 * arrives, an empty result switches the error view to an empty-state message.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.loaders.MagazineLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

import java.util.List;

public class FavoriteMagazineFragment extends MagazineFragment {
    @Bind(R.id.error_view)
    CommonLoadingErrorView errorView;

    /**
     * args must carry a "userId" string, which createDataSource hands to the loader.
     */
    public static FavoriteMagazineFragment newInstance(Bundle args) {
        FavoriteMagazineFragment fragment = new FavoriteMagazineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Configures the magazineAdapter it inherits rather than building a new one.
        magazineAdapter.setShowAddItem(false);
        magazineAdapter.setFavoriteMode(true);
        magazineAdapter.setDeleteListener(new MagazineGridAdapter.DeleteListener() {
            @Override
            public void onDelete(List<Magazine> magazine) {
                // Here this is the anonymous DeleteListener, not the fragment. The grid is
                // reloaded only after the server answers successfully; a failure shows a short
                // toast instead.
                DailyCastAPI.updateMagazineList(this, magazine, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        refreshData();
                   }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getContext(), "delete failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return magazineAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favorite_magazine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // Binds through FavoriteMagazineFragment$$ViewBinder, which sets the parent's fields and
        // then errorView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected PagedLoader createDataSource() {
        MagazineLoader loader = new MagazineLoader();
        loader.magazineId = getArguments().getString("userId");
        return loader;
    }

    @Override
    public String getPageName() {
        return "favorite_magazine";
    }

    @Override
    protected void onResponseLoaded(String pageToken, boolean isRefresh, List list, ListResponse response) {
        // The parent handles the page first. Only the first page, with an empty token, changes the
        // error view: no items shows the empty-state message and icon with retry hidden, and any
        // items hide it. Later pages leave it as it is.
        super.onResponseLoaded(pageToken, isRefresh, list, response);

        if (TextUtils.isEmpty(pageToken) && (response.items == null || response.items.size() == 0)) {
            errorView.reset();
            errorView.setRetryVisibility(View.GONE).setErrorMessage(R.string.list_empty_favorite_magazine).setVisibility(View.VISIBLE);
            errorView.setEmptyState(true)
                    .setTipsIconResource(R.drawable.v3_card_addtomagaz_3x)
                    .setTipsText(getString(R.string.empty_tips_favorite_magazine));
        } else if (TextUtils.isEmpty(pageToken)) {
            errorView.setVisibility(View.GONE);
        }
    }
}
