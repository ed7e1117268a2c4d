/*
 * Shows a model's first tag as "# name" in the tag view and makes a tap open that tag's detail
 * screen, recording a tag click event first. Models without tags hide the view.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class TagsBinder implements ViewBinder{
    @Override
    public Object extract(BaseModel model) {
        return createTagAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.tag_view;
    }

    /**
     * The action checks the tag list itself, so running it for a model with a null or empty list
     * does nothing even outside bind.
     */
    public ViewAction createTagAction(final BaseModel model){
        return new ViewAction() {
            @Override
            public void perform(View view) {
                if(model.tags != null && model.tags.size()>0){
                    // Only the first tag is logged and opened, and the event is always labeled
                    // with the following video list source.
                    Statistics.trackTagEvent("tag", "click", "following video list", model.tags.get(0));
                    IntentRouter.startTagDetail(view.getContext(), model.tags.get(0));
                }
            }
        };
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        // A null or empty list hides the view with GONE and skips setting the text and listener.
        if (model.tags == null || model.tags.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because a view hidden earlier can be bound again to a model
        // that has tags.
        view.setVisibility(View.VISIBLE);
        ((TextView) view).setText("# " + model.tags.get(0).name);
        final ViewAction action = createTagAction(model);
        // createTagAction never returns null in this class; the null branch clears the listener
        // for overrides that do.
        if (action == null) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.perform(v);
                }
            });
        }
    }
}
