/*
 * Shows a grid of magazine covers, each with an apply button. The button's label and colour depend
 * on whether the cover is the applied one and whether the current user's level reaches the cover's
 * level. Tapping apply on a cover that is not applied either reports the cover to a CoverListener
 * or, when the user's level is too low, shows a snackbar giving how many levels are missing.
 * appliedCoverUrl is compared with each cover's url on both bind and click. coverCategory is read
 * when rows are created, and the RecyclerView captured then anchors the snackbar.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.binder.MagazineCoverTitleBinder;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.image.binder.MagazineCoverBinder;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverAdapter extends BaseListAdapter {
    private String coverCategory;
    /**
     * Changing this through setAppliedCoverUrl does not rebind any rows, so the caller must
     * refresh the grid to update the labels.
     */
    private String appliedCoverUrl = "";
    private RecyclerView recyclerView;
    CoverListener coverListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent passed in is taken to be the RecyclerView. It is kept as the snackbar anchor,
        // so showSnackbar relies on at least one row having been created.
        recyclerView = (RecyclerView)parent;
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_magazine_cover, parent, false))
                .addBinder(new MagazineCoverBinder())
                .addBinder(new MagazineCoverTitleBinder(coverCategory))
                .addBinder(new ApplyDelegate());
    }

    public void setCoverCategory(String coverCategory) {
        this.coverCategory = coverCategory;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        model.position = position;
        ((BinderViewHolder)holder).bindModel(model, position);
    }

    class ApplyDelegate implements ViewBinder{
        @Override
        public Object extract(BaseModel model) {
            return createApplyAction(model);
        }

        @Override
        public int getViewId() {
            return R.id.btn_apply;
        }

        public ViewAction createApplyAction(final BaseModel model){
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    // Tapping the applied cover does nothing. Otherwise the levels are compared;
                    // for example, user level 3 against cover level 5 gives a message to go up 2
                    // levels.
                    if (model.cover.url.equals(appliedCoverUrl) == false) {
                        if (AccountManager.getUser().level.level < model.level.level) {
                            String str = "It’ll be available after you go up " + (model.level.level - AccountManager.getUser().level.level) + " levels.\u00a0";
                            showSnackbar(str);
                        } else {
                            // With no listener set, an unlocked cover's tap is ignored.
                            if (coverListener != null) {
                                coverListener.onCoverSelected(model.magazineCover);
                            }
                        }
                    }
                }
            };
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            TextView applyView = (TextView)view;
            final ViewAction action = createApplyAction(model);
            if(action == null) {
                view.setOnClickListener(null);
            }else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.perform(view);
                    }
                });
            }

            // The applied cover gets no background and the c2 text colour. Any other cover reads
            // "Apply" and gets the red background when the user's level is at least the cover's
            // level, or the c2 background when it is still locked.
            if (model.cover.url.equals(appliedCoverUrl)) {
                applyView.setBackgroundColor(0);
                applyView.setText("Applied");
                applyView.setTextColor(view.getContext().getResources().getColor(R.color.v3_common_c2));
            } else {
                applyView.setText("Apply");
                applyView.setTextColor(view.getContext().getResources().getColor(R.color.v3_common_c4));
                if (AccountManager.getUser().level.level >= model.level.level) {
                    applyView.setBackgroundColor(view.getContext().getResources().getColor(R.color.v3_common_text_red));
                } else {
                    applyView.setBackgroundColor(view.getContext().getResources().getColor(R.color.v3_common_c2));
                }
            }
        }
    }

    /**
     * Restyles the default snackbar with a fixed 48dp height, centred white text and no padding.
     * The first child of the snackbar layout is taken as its message TextView.
     */
    private void showSnackbar(String str) {
        Snackbar snackbar = Snackbar.make(recyclerView, str , Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout sbLayout = (Snackbar.SnackbarLayout)snackbar.getView();
        TextView tv = (TextView)sbLayout.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)sbLayout.getLayoutParams();
        lp.height = DisplayUtils.dpToPx(recyclerView.getContext(),48.0f);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(str);
        tv.setPadding(0,0,0,0);
        sbLayout.setPadding(0,0,0,0);
        sbLayout.setLayoutParams(lp);
        snackbar.show();
    }

    public void setCoverListener(CoverListener coverListener) {
        this.coverListener = coverListener;
    }

    public void setAppliedCoverUrl(String url) {
        this.appliedCoverUrl = url;
    }

    /**
     * Receives the chosen cover only after the level check passes.
     */
    public interface CoverListener {
        void onCoverSelected( MagazineCover cover);
    }
}
