/*
 * Puts model.magazineCount into a TextView exactly as stored, with no formatting. Views that are
 * not TextViews are ignored.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Shows model.magazineCount as given.
 */
public class MagazineCountBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getCount(model);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_count;
    }

    public CharSequence getCount(BaseModel model) {
        return model.magazineCount;
    }

    /**
     * This overrides TextBinder's bind and uses getCount directly, so a subclass that overrides
     * getCount changes what is shown.
     */
    @Override
    public void bind(View v, BaseModel model, int position) {
        if (v instanceof TextView) {
            ((TextView) v).setText(getCount(model));
        }
    }
}
