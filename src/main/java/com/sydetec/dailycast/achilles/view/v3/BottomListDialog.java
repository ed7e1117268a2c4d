/*
 * Shows a bottom sheet of tappable text rows with a cancel button. Callers build the dialog, pass
 * the rows with setItems, can pass a BaseModel with setModel, and register an ItemClickListener. A
 * row tap sends the row text and that model back. Cancel calls onCancel and then closes the sheet.
 * The model is only held so it can be handed back, and a row tap does not dismiss the dialog
 * itself.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private TextView cancelButton;
    /**
     * The dialog's own copy of the rows. The adapter reads it directly, so it should only change
     * through setItems, which also notifies the adapter.
     */
    private List<String> items = new ArrayList<>();
    /**
     * The dialog never reads this; it goes unchanged to onItemClick, and it is null if setModel
     * was never called.
     */
    private BaseModel model;
    private ItemAdapter adapter;
    private ItemClickListener listener;

    public BottomListDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.view_bottom_dlg);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    public void setItems(List<String> items) {
        // A null or empty list is ignored, so the rows already on screen stay rather than being
        // cleared.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view uses this listener; row taps go through click listeners that the
        // adapter sets on each row.
        if (v == cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_dlg_item, parent, false);

            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String name = items.get(position);
            ((ItemViewHolder) holder).nameView.setText(name);
            // The divider under the last row is hidden. Other rows set it back to visible because
            // a recycled holder keeps its earlier state. With three rows, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == (items.size() - 1)) {
                ((ItemViewHolder) holder).bottomLine.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            }
            ((ItemViewHolder) holder).nameView.setTag(name);
            ((ItemViewHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The model is read when the click happens, so a setModel call made after
                        // binding still reaches the listener.
                        listener.onItemClick((String) v.getTag(), model);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            View bottomLine;

            public ItemViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.item_name);
                bottomLine = view.findViewById(R.id.bottom_line);
            }
        }
    }

    public interface ItemClickListener {
        void onCancel();
        void onItemClick(String name, BaseModel model);
    }
}
