/*
 * Binds UpgradeDialog's title, message and both button views by id, checks that each is a
 * TextView, and sets all four references back to null on unbind.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class UpgradeDialog$$ViewBinder<T extends UpgradeDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The source here is the dialog, so views are searched in its content view. setContentView
        // must therefore run before binding.
        view = (View) finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.title_view, "field 'titleView'");
        view = (View) finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
        target.messageView = (TextView) finder.castView(view, R.id.message_view, "field 'messageView'");
        view = (View) finder.findRequiredView(source, R.id.negative_button, "field 'negativeButton'");
        target.negativeButton = (TextView) finder.castView(view, R.id.negative_button, "field 'negativeButton'");
        view = (View) finder.findRequiredView(source, R.id.positive_button, "field 'positiveButton'");
        target.positiveButton = (TextView) finder.castView(view, R.id.positive_button, "field 'positiveButton'");

    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.messageView = null;
        target.negativeButton = null;
        target.positiveButton = null;
    }
}
