/*
 * Lays out a grid of magazines with an optional leading add tile and a selection mode for picking
 * magazines. When showAddItem is true, adapter position 0 is the add tile and position p shows
 * item p-1. Each model stores its item index in model.position, and selectedPositions holds those
 * item indexes. A magazine tap toggles its selection in selection mode. Otherwise the tap opens
 * the magazine's detail, or hands the magazine to the ItemActionListener when a video is set, or,
 * for a private magazine with the add tile hidden, asks for confirmation before passing it to the
 * DeleteListener. Each selection change reports the chosen magazines to the SelectionListener and
 * redraws the whole grid.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.binder.MagazineCoverFrameBinder;
import com.sydetec.dailycast.achilles.binder.MagazinePrivateBinder;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.binder.MagazineCoverBinder;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MagazineGridAdapter extends BaseListAdapter {
    /**
     * Holds indexes into items, not adapter positions. The set is emptied when selection mode is
     * turned off.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private boolean selectionMode = false;
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder.
     */
    private boolean showAddItem = true;
    private boolean trackViews = false;
    private boolean favoriteMode = false;
    private SelectionListener selectionListener;
    private ItemActionListener itemListener;
    /**
     * When this is set, magazine taps go to itemListener instead of opening the detail page, and
     * the add tile passes the video on to the editor.
     */
    private Video video;
    private DeleteListener deleteListener;

    /**
     * Turning the mode off drops every selection. The full redraw then shows or hides each check
     * view.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if(!selectionMode)
            selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * No refresh is issued here, so the caller must redraw the grid for a change in the add tile
     * to show.
     */
    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setTrackViews(boolean trackViews) {
        this.trackViews = trackViews;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add tile and type 2 is a magazine. onCreateViewHolder picks the layout by
        // these values.
        if (showAddItem && position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // The add tile is counted when it is shown. For example, 4 items with the tile give 5, and
        // a null list gives 1 with the tile or 0 without it.
        return items == null ? (showAddItem ? 1 : 0) : (showAddItem ? items.size() + 1 : items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_magizine, parent, false))
                    .addBinder(new MagazineItemDelegate())
                    .addBinder(new MagazineCoverFrameBinder())
                    .addBinder(new MagazineCoverBinder())
                    .addBinder(new MagazinePrivateBinder())
                    .addBinder(new ClickableBinder() {
                        @Override
                        public Object extract(BaseModel model) {
                            return createClickAction(model);
                        }

                        @Override
                        public void bind(View view, BaseModel model, int position) {
                            // super.bind runs first, and the visibility is then set from the
                            // current mode.
                            super.bind(view, model, position);
                            view.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackSimpleEvent("magazine", "delete", "check");
                        }

                        @Override
                        public int getViewId() {
                            return R.id.check_view;
                        }

                        public ViewAction createClickAction(final BaseModel model) {
                            return new ViewAction() {
                                @Override
                                public void perform(View view) {
                                    if (selectionMode) {
                                        // position is boxed to an Integer, so tapping item 2 twice
                                        // adds 2 to the set and then removes it.
                                        int position = model.position;
                                        if (selectedPositions.contains(position))
                                            selectedPositions.remove(position);
                                        else
                                            selectedPositions.add(position);
                                        if(selectionListener != null)
                                            selectionListener.onSelectionChanged(getSelectedMagazines());
                                        // The whole grid is redrawn, so every check overlay and
                                        // selected state matches the set.
                                        notifyDataSetChanged();
                                    }
                                }
                            };
                        }
                    });
        } else {
            return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_magizine_add, parent, false))
                    .addBinder(new AddMagazineDelegate());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (showAddItem) {
            if (position == 0) {
                ((BinderViewHolder) holder).bindModel(null, position);
            } else {
                BaseModel model = getItem(position - 1);
                // The model stores the item index, not the adapter position. For example, adapter
                // position 3 with the tile shown binds item 2 and records 2.
                model.position = position - 1;
                ((BinderViewHolder) holder).bindModel(model, position);
            }
        } else {
            BaseModel model = getItem(position);
            model.position = position;
            ((BinderViewHolder) holder).bindModel(model, position);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Maps the selected indexes back to magazines in the HashSet's iteration order, not grid
     * order. The indexes point into items as it stood when they were selected.
     */
    public List<Magazine> getSelectedMagazines() {
        List<Magazine> magazines = new ArrayList<>();
        for(int position : selectedPositions) {
            magazines.add(items.get(position).magazine);
        }
        return magazines;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Add tile. Outside selection mode, a tap logs a create event, opens video editing with the
     * current video, which may be null, and then notifies itemListener.
     */
    class AddMagazineDelegate implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            return createClickAction(model);
        }

        @Override
        public int getViewId() {
            return R.id.root_view;
        }

        public ViewAction createClickAction(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    // Taps on the add tile are ignored in selection mode.
                    if (!selectionMode) {
                        Statistics.trackSimpleEvent("magazine", "create", null);
                        IntentRouter.startVideoEdit(view.getContext(), video);
                        if (itemListener != null) {
                            itemListener.onAddClick();
                        }
                    }
                }
            };
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            final ViewAction action = createClickAction(model);
            if (action == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.perform(view);
                    }
                });
            }
        }
    }

    class MagazineItemDelegate implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            return createClickAction(model);
        }

        @Override
        public int getViewId() {
            return R.id.mask_view;
        }

        /**
         * In selection mode the tap toggles this item exactly as the check overlay does. Outside
         * it, the tap's outcome depends on whether a video is set.
         */
        public ViewAction createClickAction(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    if (selectionMode) {
                        int position = model.position;
                        if (selectedPositions.contains(position))
                            selectedPositions.remove(position);
                        else
                            selectedPositions.add(position);
                        if(selectionListener != null)
                            selectionListener.onSelectionChanged(getSelectedMagazines());
                        notifyDataSetChanged();
                    } else {
                        // With no video, the optional view and favourite events are logged before
                        // the magazine opens.
                        if(video == null){
                            if(trackViews){
                                Statistics.trackMagazineEvent("magazine", "view", null,model.magazine);
                            }
                            if(favoriteMode) {
                                Statistics.trackMagazineEvent("favorite", "click", null, model.magazine);
                            }

                            // With the add tile hidden, tapping a private magazine offers to
                            // remove it instead of opening it.
                            if(!showAddItem && model.magazine.isPrivate) {
                                final DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                                dialog.setMessageText(view.getContext().getResources().getString(R.string.magazine_privacy_hint))
                                        .setNegativeText("Cancel")
                                        .setPositiveText("Remove")
                                        .setNegativeListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Statistics.trackSimpleEvent("magazine", "delete", "1");
                                                // Only id and indexId are copied into a new
                                                // Magazine, so the listener receives a one-element
                                                // list that carries just those two fields.
                                                List<Magazine> magazines = new ArrayList<Magazine>();
                                                Magazine mag = new Magazine();
                                                mag.id = model.magazine.id;
                                                mag.indexId = model.magazine.indexId;
                                                magazines.add(mag);
                                                if (deleteListener != null) {
                                                    deleteListener.onDelete(magazines);
                                                }
                                                dialog.dismiss();
                                            }
                                        }).show();
                                // Returns so the magazine does not open behind the prompt.
                                return;
                            }
                            int[] location = new int[2];
                            Rect frame = new Rect();
                            view.getHitRect(frame);
                            view.getLocationOnScreen(location);
                            IntentRouter.startMagazineDetail(view.getContext(), model.magazine);
                        }else {
                            // When a video is set, the magazine is handed to the listener instead
                            // of being opened; with no listener the tap does nothing.
                            if (itemListener != null) {
                                itemListener.onMagazineClick(model.magazine);
                            }
                        }

                    }
                }
            };
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            final ViewAction action = createClickAction(model);
            if (action == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.perform(view);
                    }
                });
            }
            // The selected state is set on the mask view's grandparent, so the selection styling
            // covers the whole grid cell rather than the mask alone.
            int position1 = model.position;
            if (selectedPositions.contains(position1) ) {
                ((View) view.getParent().getParent()).setSelected(true);
            } else {
                ((View) view.getParent().getParent()).setSelected(false);
            }
        }
    }

    /**
     * Receives magazines holding only id and indexId, after the user confirms removal.
     */
    public interface DeleteListener{
        void onDelete(List<Magazine> magazines);
    }

    /**
     * Called after each toggle with the full current selection, not just the change.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<Magazine> selectedMagazines);
    }

    public interface ItemActionListener {
        void onMagazineClick(Magazine magazine);
        void onAddClick();
    }
}
