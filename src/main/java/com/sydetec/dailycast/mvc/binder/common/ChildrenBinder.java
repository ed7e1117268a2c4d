/*
 * Renders a model's child models into a container view, reusing child views by index so that
 * repeated binds do not rebuild them. Missing child views come from createChildView. Each child
 * gets a BinderViewHolder from createChildBinder, cached in its tag. Leftover views are removed so
 * the child count matches the list.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public abstract class ChildrenBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel model) {
        return getChildModels(model);
    }

    @Override
    public int getViewId() {
        return R.id.child_container;
    }

    public List<BaseModel> getChildModels(BaseModel model) {
        return model.childModels;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        if (view instanceof ViewGroup) {
            // With a null or empty list the container is cleared.
            List<BaseModel> children = getChildModels(model);
            if (children != null && !children.isEmpty()) {
                ViewGroup container = (ViewGroup) view;

                // Binding children models to child views
                int i;
                for (i = 0; i < children.size(); i++) {
                    // getChildAt returns null past the last child, which marks where new views are
                    // appended. For example, with 2 existing views and 4 models, views for indexes
                    // 2 and 3 are created.
                    View childView = container.getChildAt(i);
                    if (childView == null) {
                        childView = createChildView(container);
                        container.addView(childView);
                    }

                    BaseModel childModel = children.get(i);
                    BinderViewHolder holder = (BinderViewHolder)childView.getTag(R.id.group_binder);
                    if (holder == null) {
                        holder = createChildBinder(childView);
                        childView.setTag(R.id.group_binder, holder);
                    }
                    // Children receive the parent's position, not their own index.
                    holder.bindModel(childModel, position);
                }

                // Remove redundant children
                int unused = container.getChildCount() - i;
                if (unused > 0) {
                    container.removeViews(i, unused);
                }
            } else {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    protected abstract View createChildView(ViewGroup parent);

    protected abstract BinderViewHolder createChildBinder(View childView);
}
