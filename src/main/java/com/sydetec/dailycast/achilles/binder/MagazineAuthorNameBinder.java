package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Writes the magazine author's name into the author text view.
 */
public class MagazineAuthorNameBinder implements ViewBinder {

    @Override
    public int getViewId() {
        return R.id.user_magazine_author;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        TextView author = (TextView) v;
        // model.magazine must be non-null. Without a user the text is cleared, so the view
        // does not keep whatever it showed before.
        if (model.magazine.user != null) {
            author.setText(model.magazine.user.name);
        } else {
            author.setText("");
        }
    }
}
