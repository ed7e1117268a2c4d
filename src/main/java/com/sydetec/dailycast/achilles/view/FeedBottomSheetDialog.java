/*
 * Shows a bottom sheet with a vertical list of tappable rows, each built from a SheetItem's title,
 * icon and optional action. The constructor inflates the layout and attaches a RecyclerView with
 * the inner adapter. setItems swaps the list that the adapter reads each time it counts or binds
 * rows. Tapping a row runs that item's action, if it has one, and then dismisses the dialog.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.action.ViewAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部的
 */
public class FeedBottomSheetDialog extends BottomSheetDialog {
    /**
     * Kept so the adapter can inflate rows with a LayoutInflater from the same context the dialog
     * was built with.
     */
    private Context context;

    private RecyclerView recyclerView;
    private SheetAdapter adapter;
    /**
     * Starts empty, so a dialog shown before setItems has no rows; the adapter reads this field
     * directly each time.
     */
    private List<SheetItem> items = new ArrayList<>();

    public FeedBottomSheetDialog(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        setContentView(R.layout.dlg_feed_bottom_sheet);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SheetAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the list by reference, so the adapter uses it, and any later changes to it, at its
     * next count or bind.
     */
    public void setItems(List<SheetItem> items) {
        this.items = items;
    }

    /**
     * One row's data: display text, a drawable resource id, and a ViewAction that may be null.
     */
    public static class SheetItem {
        public String title;
        public int iconResId;
        public ViewAction onClick;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_name);
            iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        }
    }

    private class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View itemView = inflater.inflate(R.layout.item_feed_bottom_sheet, parent, false);

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener below can capture the item for this position.
            final SheetItem item = items.get(position);
            ((ItemViewHolder)holder).titleView.setText(item.title);
            ((ItemViewHolder)holder).iconView.setImageResource(item.iconResId);
            ((ItemViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null action still closes the sheet, so a row without an action just
                    // dismisses it.
                    if (item.onClick != null) {
                        item.onClick.perform(v);
                    }
                    FeedBottomSheetDialog.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
