/*
 * Binds TopicRelatedView's label view by id, checks that it is a LabelView, and clears that
 * reference on unbind.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.LabelView;

public class TopicRelatedView$$ViewBinder<T extends TopicRelatedView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing or wrongly typed view makes binding fail with the quoted field description.
        view = (View) finder.findRequiredView(source, R.id.label_view, "field 'labelView'");
        target.labelView = (LabelView) finder.castView(view, R.id.label_view, "field 'labelView'");
    }

    @Override
    public void unbind(T target) {
        target.labelView = null;
    }
}
