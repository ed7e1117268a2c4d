/*
 * Shows a list of favorite videos with ad rows mixed in, and lets the user pick rows while edit
 * mode is on. Binding records each row's adapter position on its model. The hide view and the
 * check view read that position when tapped and toggle it in a shared set of selected positions.
 * Each toggle reports the selected video IDs to an optional listener and redraws every row, so the
 * check marks and both edit-only views follow the shared state.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.VideoCoverBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteVideoAdapter extends BaseListAdapter {

    public String title;
    public boolean selectable = true;
    /**
     * Holds adapter positions, not video IDs, and the IDs are looked up from the items list each
     * time. If the list changes while rows are selected, the stored positions refer to whatever
     * videos now sit there.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Read by the hide and check binders both when binding, for visibility, and when tapped, so a
     * tap outside edit mode does nothing.
     */
    private boolean editMode = false;

    private SelectionListener selectionListener;

    public FavoriteVideoAdapter(String title) {
        this.title = title;
    }

    public FavoriteVideoAdapter(String title, boolean selectable) {
        this.title = title;
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the small-cover ad layout, and every other view type gets the favorite row
        // with its full set of binders.
        if (viewType == 1) {
            BinderViewHolder holder = new BinderViewHolder(AdViewContainer.inflateSmallCover(parent))
                    .addBinder(new AdBinder());
            return holder;
        } else {
            BinderViewHolder holder = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_favorite_video, parent, false))
                    .addBinder(new CoverBinder())
                    .addBinder(new TitleBinder())
                    .addBinder(new FavoriteViewBinder())
                    .addBinder(new HideViewBinder())
                    .addBinder(new DurationBinder())
                    .addBinder(new ViewCountBinder())
                    .addBinder(new OverflowMenuBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackSimpleEvent("more", "click", "favorite video list");
                        }
                    })
                    .addBinder(new TagsBinder())
                    .addBinder(new VideoTitleBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackVideoEvent("video", "play_click", "favorite video list", model.video);
                        }
                    })
                    .addBinder(new VideoCoverBinder() {
                        @Override
                        public int getViewId() {
                            return R.id.card_detail;
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackVideoEvent("video", "play_click", "favorite video list", model.video);
                        }
                    })
                    .addBinder(new ClickableBinder() {
                        @Override
                        public int getViewId() {
                            return R.id.check_view;
                        }

                        @Override
                        public Object extract(BaseModel model) {
                            return createClickAction(model);
                        }

                        public ViewAction createClickAction(final BaseModel model) {
                            return new ViewAction() {
                                @Override
                                public void perform(View view) {
                                    if (editMode) {
                                        int position = model.position;
                                        toggleSelection(position);
                                    }
                                }
                            };
                        }

                        @Override
                        public void bind(View itemView, BaseModel model, int position) {
                            // The base bind runs first, so the visibility and selected state set
                            // below are applied after it.
                            super.bind(itemView, model, position);

                            // onBindViewHolder writes this position just before binding, so it
                            // matches the row being bound.
                            int mPosition = model.position;
                            itemView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                            itemView.setSelected(selectedPositions.contains(mPosition));
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackSimpleEvent("video", "delete", "check");
                        }
                    })
                    .addBinder(new FavoriteBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            // The event name follows the video's favorited flag as it is when the
                            // click is handled; a model without a video logs nothing.
                            if (model.video != null) {
                                if (model.video.favorited) {
                                    Statistics.trackVideoEvent("video", "unfavorite", "favorite video list", model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "favorite", "favorite video list", model.video);
                                }
                            }
                        }
                    });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        // Stored so the click actions, which hold only the model, can find the row's position when
        // tapped later.
        model.position = position;
        ((BinderViewHolder) holder).bindModel(model, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Ads keep view type 1, and every other row uses the base class's view type, which
        // onCreateViewHolder treats as a favorite row unless it is 1.
        return getItem(position).type == 1
                ? getItem(position).type
                : super.getItemViewType(position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Leaving edit mode drops the selection without calling the selection listener, and the
        // full refresh hides the edit-only views again.
        if (!editMode) {
            selectedPositions.clear();
        }

        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public List<String> getSelectedVideoIds() {
        List<String> ids = new ArrayList<>();

        // A HashSet has no set iteration order, so the IDs are not sorted by position. For
        // example, selected positions {0, 3} give the IDs of items 0 and 3 in either order.
        for (int position : selectedPositions) {
            ids.add(items.get(position).video.id);
        }

        return ids;
    }

    private void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // Set.remove takes an Object, so the int is boxed and the call removes that position
            // value, not the element at an index.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }

        if (selectionListener != null) {
            // The listener gets a fresh list built after the change, so it sees the new selection,
            // including an empty list when the last row is deselected.
            selectionListener.onSelectionChanged(getSelectedVideoIds());
        }

        // Every row is redrawn, not just the tapped one, because each row reads its check state
        // from the shared set.
        notifyDataSetChanged();
    }

    /**
     * Binds the hide view as a second selection toggle that is shown only in edit mode.
     */
    class HideViewBinder implements ViewBinder {

        @Override
        public int getViewId() {
            return R.id.hide_view;
        }

        @Override
        public Object extract(BaseModel model) {
            return createClickAction(model);
        }

        @Override
        public void bind(View itemView, final BaseModel model, int position) {
            final ViewAction action = createClickAction(model);
            if (action == null) {
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.perform(v);
                    }
                });
            }

            // Set on every bind, so rows recycled across a mode change take the current
            // visibility.
            itemView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }

        /**
         * The action holds the model, not a position, so the position it toggles is whatever
         * onBindViewHolder last stored on that model.
         */
        public ViewAction createClickAction(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    if (editMode) {
                        int position = model.position;
                        toggleSelection(position);
                    }
                }
            };
        }
    }

    /**
     * Called after each toggle with the IDs of every selected video.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<String> selectedIds);
    }
}
