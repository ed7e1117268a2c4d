/*
 * Makes a CreativeCommonsView clickable so a tap calls openCCUrl. Also loads the icon padding and
 * the five license drawables from resources into its fields.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class CreativeCommonsView$$ViewBinder<T extends com.sydetec.dailycast.achilles.view.v3.CreativeCommonsView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The whole view is the click target. The debouncing wrapper ignores further taps until
        // the main thread has run again after one is handled.
        target.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCCUrl();
            }
        });
        Resources resources = finder.getContext(source).getResources();
        target.iconPadding = resources.getDimensionPixelSize(R.dimen.cc_icon_padding);
        target.ccIcon = resources.getDrawable(R.drawable.ic_cc);
        target.byIcon = resources.getDrawable(R.drawable.ic_cc_by);
        target.ncIcon = resources.getDrawable(R.drawable.ic_cc_nc);
        target.ndIcon = resources.getDrawable(R.drawable.ic_cc_nd);
        target.saIcon = resources.getDrawable(R.drawable.ic_cc_sa);
    }

    @Override
    public void unbind(T target) {
    }
}
