/*
 * Lets the user tick reasons for not being interested in a video and sends them. show logs a click
 * event, starts fetching the reason list for the model's id and opens the dialog with a loading
 * indicator. A non-empty response fills the list and replaces the indicator with it. Ticking a
 * checkbox records that row's adapter position in a shared set. The confirm button turns those
 * positions into reason names, notifies the ConfirmListener, logs a confirm event and submits the
 * names. The model is given at construction; if it is null, show only dismisses.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Interest;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotInterestDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Supplies the id used for both the fetch and the submission, and the video object passed to
     * statistics; if it is null, show never opens the dialog.
     */
    private BaseModel model;
    /**
     * Only passed on to the statistics events.
     */
    private String source;
    private RecyclerView recyclerView;
    private InterestAdapter adapter = new InterestAdapter();
    private TextView negativeButton;
    private TextView positiveButton;
    private ProgressBar loadingView;
    private ConfirmListener listener;

    /**
     * Only a successful fetch fills this list; the indices in selectedPositions refer to it.
     */
    private List<Interest> interests = new ArrayList<>();
    private Context context;

    public NotInterestDialog(Context context, BaseModel model, String source) {
        super(context, R.style.dailyCastDialog);
        this.model = model;
        this.source = source;
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_not_insterest);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        positiveButton = (TextView) findViewById(R.id.positive_button);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Sets the window width to 90% of the shorter screen side.
        getWindow().getAttributes().width = computeDialogWidth();
    }

    protected int computeDialogWidth() {
        // The context must be an Activity, because it is cast here to get the WindowManager.
        WindowManager wm = ((Activity)context).getWindowManager();
        int screenWidth = SystemUtils.getScreenWidth(wm);
        int screenHeight = SystemUtils.getScreenHeight(wm);
        // Using the shorter side gives the same width in portrait and landscape. A 1080x1920
        // screen gives 1080 * 0.9 = 972 pixels.
        int dialogWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        return (int) (dialogWidth * 0.9f);
    }

    private void loadInterests() {
        DailyCastAPI.loadVideoInterests("UninterestedDialog", model.id, new com.android.volley.Response.Listener<ListResponse<Interest>>() {
            @Override
            public void onResponse(ListResponse<Interest> response) {
                // Only a non-empty list replaces the content; a null or empty response leaves the
                // loading view showing.
                if (response != null && response.items != null && response.items.size() > 0) {
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Selections are cleared along with the list because they are positions in it
                    // and would point at different reasons after a reload.
                    adapter.selectedPositions.clear();
                    interests.clear();
                    interests.addAll(response.items);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are ignored; the loading view stays visible
            }
        });
    }

    @Override
    public void show() {
        // With no model there is nothing to fetch or submit, so the dialog closes instead of
        // showing.
        if (model == null) {
            dismiss();
        } else {
            Statistics.trackVideoEvent("video", "not_interest", "click", model.video, source);
            // The fetch starts before the dialog is shown; its callback updates views that init
            // has already created.
            loadInterests();
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_button:
                dismiss();
                break;
            case R.id.positive_button:
                ArrayList<String> notInterestNames = new ArrayList<>();
                // The positions come from a HashSet, so the names follow the set's iteration
                // order, not the list order.
                for (int pos : adapter.selectedPositions) {
                    notInterestNames.add(interests.get(pos).name);
                }
                // If nothing is ticked, the button does nothing and the dialog stays open.
                if (notInterestNames.size() != 0) {
                    if (listener != null) {
                        // The listener is told before the request is sent and whatever the result,
                        // since no response callbacks are passed to the submission.
                        listener.onConfirm();
                    }
                    Statistics.trackVideoEvent("video", "not_interest", "confirm", model.video, source);
                    DailyCastAPI.submitNotInterests("UninterestedDialog", Interest.InterestType.VIDEO.name(), model.id, notInterestNames, null, null);
                    dismiss();
                }
                break;
        }
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    class InterestAdapter extends RecyclerView.Adapter{

        /**
         * Adapter positions of ticked rows. The holders' checkbox listener writes them, and the
         * confirm button reads them.
         */
        public Set<Integer> selectedPositions = new HashSet<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((InterestViewHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createInterestViewHolder(parent,viewType);
        }

        public InterestAdapter.InterestViewHolder createInterestViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_not_interest, viewGroup, false);
            return new InterestAdapter.InterestViewHolder(view);
        }

        public void bindViewHolder(InterestAdapter.InterestViewHolder viewHolder, int position) {
            Interest interest = interests.get(position);
            // Each recycled checkbox's state is set from the set, so a tick does not carry over to
            // another row.
            viewHolder.checkBox.setChecked(selectedPositions.contains(position));
            viewHolder.checkBox.setText(interest.name);
        }

        @Override
        public int getItemCount() {
            return interests.size();
        }

        class InterestViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{

            AppCompatCheckBox checkBox;
            View itemView;

            public InterestViewHolder(View view) {
                super(view);
                itemView = view;
                checkBox = (AppCompatCheckBox)view.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is looked up from the item view when the change happens, not
                // stored, so it follows the row's current binding.
                int position = recyclerView.getChildAdapterPosition(itemView);
                if(isChecked){
                    selectedPositions.add(position);
                }else {
                    selectedPositions.remove(position);
                }
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
