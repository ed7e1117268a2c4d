/*
 * Writes the row user's name into a TextView and hides the parent layout when there is no name. A
 * null user becomes an empty string, so that row's parent goes GONE.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class UserNameBinder extends TextBinder {

    @Override
    public Object extract(BaseModel model) {
        return getUserName(model);
    }

    @Override
    public int getViewId() {
        return R.id.user_name;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        CharSequence text = getUserName(model);
        // For example, model.user == null gives "", which is empty, so the whole parent is hidden
        // rather than just the text.
        if (TextUtils.isEmpty(text) && v.getParent() instanceof View) {
            // Hide user view layout
            ((View) v.getParent()).setVisibility(View.GONE);
        } else {
            ((View) v.getParent()).setVisibility(View.VISIBLE);
            ((TextView) v).setText(text);
        }
    }

    public CharSequence getUserName(BaseModel model) {
        return model.user == null ? "" : model.user.name;
    }

}
