/*
 * Shows a paged section page, either video or topic. The type in the "action_data" argument picks
 * the adapter and the loader, and both load from "rankUrl". The first response carrying a non-null
 * section is kept in section and adds a list header. Every response with a section updates the
 * adapter's section name, the toolbar title and the section icon. Video sections get cover colors
 * that continue across pages through itemOffset. Each page with more than one item gets an ad
 * block at index 1 unless ads were removed. The edited page then goes to the base class.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.SectionAdapter;
import com.sydetec.dailycast.achilles.adapter.TopicSectionAdapter;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.ActionData;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.TopicLoader;
import com.sydetec.dailycast.achilles.loaders.VideoLoader;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.view.v3.SectionTopicHeaderLayout;
import com.sydetec.dailycast.achilles.view.v3.SectionVideoHeaderLayout;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class SectionFragment extends BaseListFragment {
    /**
     * Set by bindSection. Once set, it stops later responses from adding another header, and
     * initView uses it to rebuild the header when the view is recreated.
     */
    private Section section;
    /**
     * Only the adapter matching the action type is created; the other stays null, which
     * updateAdapterTitle checks before use.
     */
    private SectionAdapter videoAdapter;
    private TopicSectionAdapter topicAdapter;

    public static SectionFragment newInstance(Bundle arguments) {
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        ActionData actionData = (ActionData) getArguments().getSerializable("action_data");
        if(actionData == null || actionData.type==null){
            // A missing action or type leaves no adapter; the same check in createDataSource
            // leaves no loader.
            return null;
        }
        switch (actionData.type) {
            case VIDEO:
                videoAdapter = new SectionAdapter();
                return videoAdapter;
            case TOPIC:
                topicAdapter = new TopicSectionAdapter();
                return topicAdapter;
        }
        return null;
    }

    @Override
    protected PagedLoader createDataSource() {
        final String sectionUrl = getArguments().getString("rankUrl");
        ActionData actionData = (ActionData) getArguments().getSerializable("action_data");
        if(actionData == null || actionData.type==null){
            return null;
        }
        switch (actionData.type) {
            case VIDEO:
                return new VideoLoader(sectionUrl);
            case TOPIC:
                return new TopicLoader(sectionUrl);
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "section";
    }

    /**
     * This is the cover color index for the next page's first item. Example: with offset 3 and 4
     * new items, the next page starts at (3 + 4) % colorCount.
     */
    private int itemOffset = 0;  //视频相关颜色值下标

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List result, ListResponse response) {
        //bind section
        if(result != null) {
            if (TextUtils.isEmpty(nextPageToken)) {
                // A first page restarts the cover colors at index 0.
                itemOffset = 0;
            }
            Section section = response.section;
            // this.section is the kept field and section is the local from the response;
            // bindSection ignores a null section, so a later response can still bind.
            if (this.section==null){
                bindSection(section);
            }
            if(section != null) {
                updateAdapterTitle(section);
                // Views are looked up in the host activity, so that activity's layout must contain
                // toolbar_layout and section_icon.
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
                ImageManager.displayImage((DailyCastImageView) getActivity().findViewById(R.id.section_icon), section.icon);
                toolbarLayout.setTitle(section.title);
                if (section.type == Section.SectionType.VIDEO){
                    if (result != null ){
                        // Only video sections get cover colors. The offset wraps at colorCount so
                        // colors continue across pages.
                        CoverColorUtils.assignBaseModelCoverColors(result, itemOffset);
                        // Example: with colorCount 8, offset 6 and a page of 5 videos, the next
                        // page starts at (6 + 5) % 8 = 3.
                        itemOffset = (itemOffset + result.size())% CoverColorUtils.colorCount;
                    }
                }
            }

            //插入广告块
            if (result.size()>1&&!AppPrefs.hasRemovedAds()) {
                // The ad is added after coloring, so it takes no cover color and does not shift
                // itemOffset. It goes in after the first item: a page of 10 becomes 11 with the ad
                // second, while a one-item page gets none. Its type is 1, its pid section_detail
                // and its id "1" on every page.
                BaseModel adBlockModel = new BaseModel();
                adBlockModel.type = 1;
                adBlockModel.adPid = "section_detail";
                adBlockModel.id = String.valueOf(1);
                result.add(1, adBlockModel);
            }
        }
        // The page goes to the adapter once its colors and ad block are in place.
        super.onResponseLoaded(nextPageToken, hasMore, result, response);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // When the view is recreated, the header is added again from the kept section, because
        // responses no longer bind once section is set.
        if (this.section!=null){
            bindSection(this.section);
        }
    }

    private void bindSection(Section section){
        if (section!=null){
            this.section=section;
            if(section.type == null){
                return;
            }
            switch (section.type){
                case VIDEO:
                    // Video sections always get a header; topic sections get one only when they
                    // have a description.
                    SectionVideoHeaderLayout headerLayout = SectionVideoHeaderLayout.inflate(recyclerView);
                    headerLayout.setSection(section);
                    wrapperAdapter.addHeader(headerLayout);
                    break;
                case TOPIC:
                    if(!TextUtils.isEmpty(section.description)) {
                        SectionTopicHeaderLayout layout = SectionTopicHeaderLayout.inflate(recyclerView);
                        layout.setSection(section);
                        wrapperAdapter.addHeader(layout);
                    }

            }
        }
    }

    private void updateAdapterTitle(Section section){
        if(section == null || section.type == null) {
            return;
        }
        switch (section.type){
            case VIDEO:
                if(videoAdapter != null){
                    videoAdapter.setSectionName(section.title);
                }
                break;
            case TOPIC:
                if(topicAdapter != null){
                    topicAdapter.setSectionName(section.title);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().releaseSectionDetailAds();
        super.onDestroy();
    }
}
