/*
 * A RecyclerView holder that combines view binders. addBinder records each binder and looks up its
 * view once under the item view. bindModel then passes the model to every binder whose cached view
 * is non-null.
 */
package com.sydetec.dailycast.mvc.binder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.androidquery.AQuery;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BinderViewHolder extends RecyclerView.ViewHolder implements ModelBinder {
    // Views looked up once per binder, keyed by the binder's view id
    private final SparseArray<View> views = new SparseArray<>();
    private List<ViewBinder> binders = new ArrayList<>();
    private final AQuery query;

    public BinderViewHolder(View itemView) {
        super(itemView);
        this.query = new AQuery(itemView);
    }

    public BinderViewHolder addBinder(ViewBinder binder) {
        binders.add(binder);
        // The lookup runs here, once per binder, so the item view must already hold its children
        // when binders are added. Binders with the same view id share one cached view.
        views.put(binder.getViewId(), this.query.id(binder.getViewId()).getView());
        return this;
    }

    public void bindModel(BaseModel model, int position) {
        bind(itemView, model, position);
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        for (ViewBinder binder : binders) {
            View binderView = views.get(binder.getViewId());
            if (binderView != null) {
                binder.bind(binderView, model, position);
            }
        }
    }
}
