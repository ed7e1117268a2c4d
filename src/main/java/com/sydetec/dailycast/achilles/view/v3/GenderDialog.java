/*
 * Shows a centered dialog of gender choices and highlights the one that matches the signed-in
 * account. Each pair's first element is compared with the gender stored on
 * AccountManager.getUser(), and its second element is the label shown. Tapping a row passes the
 * whole pair to the GenderSelectedListener. Selecting does not dismiss the dialog, so the listener
 * decides when to close it; back or a tap outside cancels it.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class GenderDialog extends AppCompatDialog {

    private Context context;
    private RecyclerView recyclerView;
    private GenderAdapter adapter;
    private GenderSelectedListener listener;

    /**
     * Each pair is (value compared with the account's gender, label shown on the row).
     */
    private List<Pair<String, String>> genders = new ArrayList<>();

    public GenderDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public GenderDialog(Context context) {
        // Uses the app's shared dialog style.
        this(context, R.style.dailyCastDialog);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.view_edit_gender_dlg);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new GenderAdapter();
        recyclerView.setAdapter(adapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setOnGenderSelectedListener(GenderSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the current list unchanged.
     */
    public void setGenders(List<Pair<String, String>> genders) {
        if (genders != null && genders.size() > 0) {
            this.genders.clear();
            this.genders.addAll(genders);
            adapter.notifyDataSetChanged();
        }
    }

    private class GenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_edit_gender_dlg_item, parent, false);

            return new GenderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The highlight check runs on every bind and reads the account's gender each time, so
            // a gender changed elsewhere shows up after the list rebinds. TextUtils.equals treats
            // two nulls as equal, so a null first element matches a null account gender.
            final Pair<String, String> pair = genders.get(position);
            ((GenderViewHolder) holder).nameView.setText(pair.second);
            // Highlight the gender currently stored for the account
            if (TextUtils.equals(pair.first, AccountManager.getUser().gender)) {
                ((GenderViewHolder) holder).nameView.setTextColor(getContext().getResources().getColor(R.color.base_color_follow));
            } else {
                ((GenderViewHolder) holder).nameView.setTextColor(((GenderViewHolder) holder).defaultColors);
            }
            // Recycled holders can carry a highlight color or a hidden divider from another
            // position, so both branches set a value. The last row hides its divider, and other
            // rows go back to the visibility read from the layout.
            if (position == (genders.size() - 1)) {
                ((GenderViewHolder) holder).bottomLine.setVisibility(View.GONE);
            } else {
                ((GenderViewHolder) holder).bottomLine.setVisibility(((GenderViewHolder) holder).defaultLineVisibility);
            }
            ((GenderViewHolder) holder).nameView.setTag(pair.second);
            ((GenderViewHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The pair is final and captured at bind time, so the listener gets the
                        // pair the row was last bound to.
                        listener.onGenderSelected(pair);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return genders.size();
        }

        private class GenderViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            View bottomLine;
            /**
             * Saved at creation so a row that is not highlighted can go back to the layout's own
             * colors, including any state-based colors.
             */
            ColorStateList defaultColors;
            int defaultLineVisibility;

            public GenderViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.item_name);
                bottomLine = view.findViewById(R.id.bottom_line);
                // Read before any binding changes the view, so these hold the inflated layout's
                // values.
                defaultColors = nameView.getTextColors();
                defaultLineVisibility = bottomLine.getVisibility();
            }
        }
    }

    public interface GenderSelectedListener {
        void onGenderSelected(Pair<String, String> gender);
    }
}
