/*
 * Lists videos handed in through the fragment arguments in a vertical RecyclerView, with ads mixed
 * in. Nothing is fetched: the load hooks are empty and initView does all the work. It binds the
 * views, reads the serialized video and ad lists, maps each Video to a BaseModel, places ads by
 * the index stored in their id, then gives the list to the adapter. The ButterKnife binding made
 * in initView is released in onDestroyView.
 */
package com.sydetec.dailycast.achilles.fragment.magazine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.FavoriteVideoAdapter;
import com.sydetec.dailycast.achilles.fragment.BaseTrackedFragment;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MagazineVideoListFragment extends BaseTrackedFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.root_view)
    FrameLayout rootView;
    FavoriteVideoAdapter adapter = new FavoriteVideoAdapter("magazine_small", false);
    /**
     * Ad models whose id holds a numeric index; this is null when the arguments carry no ad_list.
     */
    private List<BaseModel> adList;
    private List<Video> videoList = new ArrayList<>();

    public MagazineVideoListFragment() {
    }

    public static MagazineVideoListFragment newInstance(Bundle args) {
        MagazineVideoListFragment fragment = new MagazineVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "magazine_small";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_magazine_video_list;
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Replaces the empty list set at construction. If the key is absent this becomes null and
        // the loop in initView fails on it, so callers must supply videoList.
        videoList = (List<Video>) args.getSerializable("videoList");
        adList = (List<BaseModel>) args.getSerializable("ad_list");
    }

    @Override
    protected void onPreLoad() {
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        ButterKnife.bind(this, v);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached but before the items are built, since the mapping
        // below needs videoList and adList.
        loadArguments();


        List<BaseModel> modelList = new ArrayList<>();

        VideoMapper mapper = new VideoMapper();
        for (Video video : videoList) {
            modelList.add(mapper.convert(video));
        }

        appendAds(modelList);
        adapter.setItems(modelList);
    }


    // an ad's id holds the position it is inserted at
    private void appendAds(List<BaseModel> modelList) {
        if (modelList != null && modelList.size() > 0 && adList != null && adList.size() > 0) {
            // Taken once before any ad goes in, so it counts videos only. Ads go in adList order
            // and each insert shifts later items. With 5 videos and ad ids 2 and 9, the first
            // lands at index 2 (giving 6 items) and the second, being at least 5, is appended. A
            // non-numeric id throws NumberFormatException and a negative one
            // IndexOutOfBoundsException.
            int itemSize = modelList.size();

            for (BaseModel model : adList) {
                int position = Integer.parseInt(model.id);
                if (position >= itemSize) {
                    //append to the end
                    modelList.add(model);
                } else {
                    modelList.add(position, model);
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is torn down.
        ButterKnife.unbind(this);
    }
}
