/*
 * Reads today_slide_button_line_width from the source context's resources as a pixel size into
 * SlideUpButton.lineWidth; unbind leaves that plain number untouched.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class SlideUpButton$$ViewBinder<T extends SlideUpButton> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      Resources res = finder.getContext(source).getResources();
      target.lineWidth = res.getDimensionPixelSize(R.dimen.today_slide_button_line_width);
    }

    @Override public void unbind(T target) {
    }
}
