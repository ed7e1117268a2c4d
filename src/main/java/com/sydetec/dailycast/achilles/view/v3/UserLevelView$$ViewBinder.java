/*
 * Binds UserLevelView's help icon, progress bar, three experience labels, three level symbols and
 * help title by id, with a type check for each. The help icon and the help title both get a click
 * handler that calls the same onClick, so a tap on either one asks for help. unbind sets all nine
 * references back to null, leaving the view free of them until it is bound again.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class UserLevelView$$ViewBinder<T extends UserLevelView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, and binding fails with it if the
        // help view is missing.
        view = (View) finder.findRequiredView(source, R.id.help_view, "field 'helpView' and method 'onClick'");
        target.helpView = (ImageView) finder.castView(view, R.id.help_view, "field 'helpView'");
        // The debouncing listener ignores a repeat tap that arrives before the pending one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        // The three experience labels and the three level symbols pair up by position with the
        // three levels that updateViews picks.
        view = (View) finder.findRequiredView(source, R.id.exp_one, "field 'expOne'");
        target.expOne = (TextView) finder.castView(view, R.id.exp_one, "field 'expOne'");
        view = (View) finder.findRequiredView(source, R.id.exp_two, "field 'expTwo'");
        target.expTwo = (TextView) finder.castView(view, R.id.exp_two, "field 'expTwo'");
        view = (View) finder.findRequiredView(source, R.id.exp_three, "field 'expThree'");
        target.expThree = (TextView) finder.castView(view, R.id.exp_three, "field 'expThree'");
        view = (View) finder.findRequiredView(source, R.id.level_one, "field 'levelOne'");
        target.levelOne = (LevelSymbolView) finder.castView(view, R.id.level_one, "field 'levelOne'");
        view = (View) finder.findRequiredView(source, R.id.level_two, "field 'levelTwo'");
        target.levelTwo = (LevelSymbolView) finder.castView(view, R.id.level_two, "field 'levelTwo'");
        view = (View) finder.findRequiredView(source, R.id.level_three, "field 'levelThree'");
        target.levelThree = (LevelSymbolView) finder.castView(view, R.id.level_three, "field 'levelThree'");
        // The title is a second tap target with its own listener instance, calling the same method
        // as the icon.
        view = (View) finder.findRequiredView(source, R.id.help_view_title, "field 'helpViewTitle' and method 'onClick'");
        target.helpViewTitle = (TextView) finder.castView(view, R.id.help_view_title, "field 'helpViewTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

    }

    @Override
    public void unbind(T target) {
        target.helpView = null;
        target.progressBar = null;
        target.expOne = null;
        target.expTwo = null;
        target.expThree = null;
        target.levelOne = null;
        target.levelTwo = null;
        target.levelThree = null;
        target.helpViewTitle = null;
    }
}
