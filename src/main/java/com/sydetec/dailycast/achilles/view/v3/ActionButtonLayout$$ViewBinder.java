/*
 * Binds ActionButtonLayout for ButterKnife. bind finds the required share_button view in the
 * source, casts it and stores it in mShareButton. unbind clears that field again.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class ActionButtonLayout$$ViewBinder<T extends ActionButtonLayout>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.mShareButton = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.share_button, "field 'mShareButton'"), R.id.share_button, "field 'mShareButton'");
    }

    @Override
    public void unbind(T target)
    {
        target.mShareButton = null;
    }
}
