/*
 * Lists trending videos as cards built from view_list_card_trending, with binders for cover,
 * title, duration, view count, share button, description and tags. A play click logs a play_click
 * event labelled trending list, and the more button opens a bottom-sheet menu whose entries come
 * from buildActions. Without a getItemViewType override, every row uses the one default view type.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.MoreActionBinder;
import com.sydetec.dailycast.achilles.binder.ShareButtonBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.VideoViewBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.view.FeedBottomSheetDialog;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending list adapter.
 *
 */
public class TrendingAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout and binder chain for every row, since viewType is not read.
        return new BinderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_card_trending, parent, false))
                .addBinder(new CoverBinder())
                .addBinder(new TitleBinder())
                .addBinder(new DurationBinder())
                .addBinder(new ViewCountBinder())
                .addBinder(new ShareButtonBinder())
                .addBinder(new DescriptionBinder())
                .addBinder(new TagsBinder())
                .addBinder(new VideoViewBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Logs one play_click per click, labelled trending list, with the model's
                        // video.
                        Statistics.trackVideoEvent("video", "play_click", "trending list",
                                model.video);
                    }
                })
                .addBinder(new MoreActionBinder() {
                    @Override
                    public List<FeedBottomSheetDialog.SheetItem> createMenuItems(View view, BaseModel model) {
                        // Menu items are rebuilt from the clicked view and model each time the
                        // sheet is created.
                        return buildActions(view, model);
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        // More clicks are logged under the fixed label big_video.
                        Statistics.trackSimpleEvent("more", "click", "big_video");
                    }
                });
    }

    /**
     * Position maps directly to the item list index.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder)holder).bindModel(getItem(position), position);
    }

    /**
     * Entries appear in the order they are added: share, add to magazine, then favorite; each call
     * returns a new list.
     */
    private List<FeedBottomSheetDialog.SheetItem> buildActions(View view, BaseModel model) {
        final List<FeedBottomSheetDialog.SheetItem> actions = new ArrayList<>();
        actions.add(MoreActionBinder.createShareItem(view, model));
        actions.add(MoreActionBinder.createAddToMagazineItem(view, model));
        actions.add(MoreActionBinder.createFavoriteItem(view, model));

        return actions;
    }
}
