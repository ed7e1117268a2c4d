/*
 * Shows magazine covers in a three-column grid, loaded page by page by MagazineCoverLoader through
 * the BaseListFragment machinery. The base class gets its adapter, layout manager and data source
 * from the create methods. createAdapter sets up the single coverAdapter instance with the
 * category and applied cover URL taken from the fragment arguments. When the first page arrives, a
 * locally built default cover is put in front of the loaded items before the base class handles
 * them.
 */
package com.sydetec.dailycast.achilles.fragment.magazine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.MagazineCoverAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseListFragment;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.loaders.MagazineCoverLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.mapper.MagazineCoverMapper;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class MagazineCoverListFragment extends BaseListFragment {
    /**
     * Created with the fragment, so createAdapter and getCoverAdapter hand out this same instance
     * and any state set on it in one is visible through the other.
     */
    private MagazineCoverAdapter coverAdapter = new MagazineCoverAdapter();
    private GridLayoutManager gridLayoutManager;

    public MagazineCoverListFragment() {
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Arguments must already be set, as newInstance does. A missing title key yields null,
        // while a missing cover URL falls back to an empty string.
        String tagName = getArguments().getString("magazinetitle");
        coverAdapter.setCoverCategory(tagName);

        String coverUrl = getArguments().getString("magazineCoverUrl", "");
        coverAdapter.setAppliedCoverUrl(coverUrl);

        return coverAdapter;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // Cached so every call returns the same GridLayoutManager, which extends
        // LinearLayoutManager and so fits the base signature.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
        }

        return gridLayoutManager;
    }

    @Override
    protected PagedLoader createDataSource() {
        return new MagazineCoverLoader();
    }

    public static MagazineCoverListFragment newInstance(Bundle args) {
        MagazineCoverListFragment photoListFragment = new MagazineCoverListFragment();
        photoListFragment.setArguments(args);

        return photoListFragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        // The sides get 12 dp, the top none and the bottom twice that. If dpToPx gives 24 px, the
        // padding is 24, 0, 24, 48. Turning off clip-to-padding lets items scroll through the
        // padded area instead of being cut at it.
        int padding = DisplayUtils.dpToPx(getContext(), 12.0F);
        recyclerView.setPadding(padding, 0, padding, padding * 2);
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Built from local data only: the resource colour, an empty image URL and level 0. It is then
     * passed through MagazineCoverMapper so it has the same model type as the loaded items.
     */
    private BaseModel createDefaultCover() {
        MagazineCover magazineCover = new MagazineCover();
        magazineCover.color = getResources().getString(R.string.magazine_default_color);
        magazineCover.image = new Image();
        magazineCover.image.url = "";

        UserLevel userLevel = new UserLevel();
        userLevel.level = 0L;
        magazineCover.level = userLevel;

        MagazineCoverMapper coverConverter = new MagazineCoverMapper();
        return coverConverter.convert(magazineCover);
    }

    @Override
    protected void onResponseLoaded(String pageToken, boolean hasMore, List itemList, ListResponse response) {
        // the first page starts with the default cover
        if (pageToken == null) {
            // Inserted before calling super so the base class receives the list with this cover at
            // index 0. itemList must therefore accept additions.
            itemList.add(0, createDefaultCover());
        }
        super.onResponseLoaded(pageToken, hasMore, itemList, response);
    }


    @Override
    public String getPageName() {
        return "magazine_cover_list";
    }


    public MagazineCoverAdapter getCoverAdapter() {
        return coverAdapter;
    }
}
