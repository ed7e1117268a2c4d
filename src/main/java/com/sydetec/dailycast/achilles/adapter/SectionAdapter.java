/*
 * Lists the videos of one section. Items whose type equals TYPE_AD get an ad view holder, and
 * every other type gets a section video card. Video cards bind cover, title, date, description,
 * duration, view count and a share button, log two events per play click, and build a three-entry
 * bottom-sheet menu through buildActions. The section name is set separately and read at click
 * time.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.DateBinder;
import com.sydetec.dailycast.achilles.binder.MoreActionBinder;
import com.sydetec.dailycast.achilles.binder.ShareButtonBinder;
import com.sydetec.dailycast.achilles.binder.VideoViewBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.view.FeedBottomSheetDialog;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Video list adapter for section
 */
public class SectionAdapter extends BaseListAdapter {
    /**
     * Compared against BaseModel.type; any other value falls through to the video card, not only
     * one specific video type.
     */
    private static final int TYPE_AD = 1;

    private String sectionName;

    /**
     * 设置分区名字
     * @param name
     */
    public void setSectionName(String name) {
        sectionName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the model type returned by getItemViewType.
        if (viewType != TYPE_AD) {
            return new BinderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.card_section_video, parent, false))
                    .addBinder(new CoverBinder())
                    .addBinder(new TitleBinder())
                    .addBinder(new DateBinder())
                    .addBinder(new DescriptionBinder())
                    .addBinder(new DurationBinder())
                    .addBinder(new ViewCountBinder())
                    .addBinder(new ShareButtonBinder())
                    .addBinder(new VideoViewBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackVideoEvent("video", "play_click", "section_detail",
                                    model.video);
                            // sectionName is read when the click happens, so it is null if
                            // setSectionName was never called, and otherwise reflects the latest
                            // call.
                            Statistics.trackVideoEvent("section", "click", sectionName, model.video);
                        }
                    })
                    .addBinder(new MoreActionBinder() {
                        @Override
                        public List<FeedBottomSheetDialog.SheetItem> createMenuItems(View view, BaseModel model) {
                            // Delegates menu building to the adapter, so the items depend on the
                            // clicked view and model.
                            return buildActions(view, model);
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackSimpleEvent("more", "click", "section_detail");
                        }
                    });
        } else {
            // Ad rows use a container built by AdViewContainer with only an AdBinder.
            return new BinderViewHolder(AdViewContainer.inflateSectionDetail(parent))
                    .addBinder(new AdBinder());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder) holder).bindModel(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel model = getItem(position);
        // Returns the raw model type, so each distinct type gets its own recycling pool, though
        // only TYPE_AD changes the layout.
        return model.type;
    }

    /**
     * The menu order is share, add to magazine, then favorite; a new list is built on each call.
     */
    private List<FeedBottomSheetDialog.SheetItem> buildActions(View view, BaseModel model) {
        final List<FeedBottomSheetDialog.SheetItem> actions = new ArrayList<>();
        actions.add(MoreActionBinder.createShareItem(view, model));
        actions.add(MoreActionBinder.createAddToMagazineItem(view, model));
        actions.add(MoreActionBinder.createFavoriteItem(view, model));

        return actions;
    }
}
