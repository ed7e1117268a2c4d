/*
 * Looks up the title, message container, message and two button views of a DailyCastDialog by id
 * and assigns them to its fields. unbind nulls the same five fields.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class DailyCastDialog$$ViewBinder<T extends com.sydetec.dailycast.achilles.view.v3.DailyCastDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Here source is the dialog, so lookups search its content view. Each lookup is required
        // and throws, naming the field, if the id is absent or the view's type does not match.
        view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
        target.messageContainer = finder.castView(view, R.id.message_container, "field 'messageContainer'");
        view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
        target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
        view = finder.findRequiredView(source, R.id.negative_button, "field 'negativeButton'");
        target.negativeButton = finder.castView(view, R.id.negative_button, "field 'negativeButton'");
        view = finder.findRequiredView(source, R.id.positive_button, "field 'positiveButton'");
        target.positiveButton = finder.castView(view, R.id.positive_button, "field 'positiveButton'");
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.messageContainer = null;
        target.messageView = null;
        target.negativeButton = null;
        target.positiveButton = null;
    }
}
