package com.sydetec.dailycast.mvc.binder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.view.HorizontalContainerView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * Shows every tag of the model as a "# name" chip in a horizontally scrolling strip; a chip opens
 * its tag. A model without tags hides the strip.
 */
public class TagsScrollBinder implements ViewBinder {
    @Override
    public int getViewId() {
        return R.id.tags_scroll_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return model.tags;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        LinearLayout container = ((HorizontalContainerView) view).getContainerView();
        // Chips of the previous model of a recycled row go first.
        container.removeAllViews();
        if (model.tags == null || model.tags.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        for (final Tag tag : model.tags) {
            TextView chip = (TextView) LayoutInflater.from(view.getContext())
                    .inflate(R.layout.flow_item_tag_detail, container, false);
            chip.setText("# " + tag.name);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.trackTagEvent("tag", "click", "following video list", tag);
                    IntentRouter.startTagDetail(v.getContext(), tag);
                }
            });
            container.addView(chip);
        }
    }
}
