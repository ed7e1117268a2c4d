/*
 * Shows a card of entry items laid out in a grid. setData first fills an empty bucket on each
 * incoming model, copies the models into the view's own list and then rebuilds the grid. Only
 * whole rows of four are shown, capped at two rows, so the card hides itself when fewer than four
 * models arrive. Each shown model gets a fresh EntranceItemView added to the grid that
 * onFinishInflate looks up, so inflation must finish before setData is called.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ExploreEntryViewLayout extends CardView {

    private GridLayout gridLayout;
    private List<BaseModel> models = new ArrayList<>();

    public ExploreEntryViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the card layout with parent supplying the layout params but without attaching to
     * it; the cast holds only if that layout's root is this class.
     */
    public static ExploreEntryViewLayout create(ViewGroup parent) {
        return (ExploreEntryViewLayout) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_explore_entry_layout,
                parent,
                false
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridLayout = (GridLayout) findViewById(R.id.grid_layout);
    }

    public void setData(List<BaseModel> models) {
        // Runs before the copy, so the bucket is written into the caller's own model objects. A
        // null or empty list is simply skipped here.
        fillDefaultBuckets(models);
        this.models.clear();
        this.models.addAll(models);
        populateGrid();
    }

    private void fillDefaultBuckets(List<BaseModel> models) {
        if (models != null && !models.isEmpty()) {
            for (BaseModel model : models) {
                if (model != null && TextUtils.isEmpty(model.bucket)) {
                    model.bucket = "bucket-entry";    //固定入口分桶
                }
            }
        }
    }

    private void populateGrid() {
        if (models == null || models.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Integer division counts complete rows of four: 3 models give 0 rows and hide the card, 9
        // give 2 rows showing 8 items, and 13 give 3 rows capped to 2, also showing 8.
        int verticalNum = models.size() / 4;
        if (verticalNum == 0) {
            setVisibility(GONE);
            return;
        } else if (verticalNum > 2) {
            verticalNum = 2;
        }
        setVisibility(VISIBLE);
        // Clears the previous children so repeated setData calls don't stack items.
        gridLayout.removeAllViews();
        // Null models are skipped without a placeholder, so the items after them shift into the
        // empty cell.
        for (int i = 0; i < verticalNum * 4 && i < models.size(); i++) {
            BaseModel data = models.get(i);
            if (data != null) {
                // undefined start index, equal weight per column
                GridLayout.Spec colSpec = GridLayout.spec(
                        Integer.MIN_VALUE,
                        1.0f);
                // Zero width together with the 1.0 column weight lets the grid split the row width
                // evenly among columns.
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        new MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                EntranceItemView itemView = createItemView(gridLayout);
                lp.columnSpec = colSpec;
                gridLayout.addView(itemView, lp);
                itemView.setData(data);
            }
        }
    }

    private EntranceItemView createItemView(ViewGroup parent) {
        return EntranceItemView.create(parent);
    }
}
