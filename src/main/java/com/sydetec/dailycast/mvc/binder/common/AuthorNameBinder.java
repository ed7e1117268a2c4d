/*
 * Shows a model's author name and colors it by user state before TextBinder sets the text. A user
 * flagged for name highlight comes first, then this binder's highlighted flag picks white, and
 * otherwise the common color is used. Without a user only the common color applies. It targets the
 * same view id as ChannelNameBinder.
 */
package com.sydetec.dailycast.mvc.binder.common;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AuthorNameBinder extends TextBinder {
    private boolean highlighted;

    @Override
    public CharSequence extract(BaseModel model) {
        return getAuthorName(model);
    }

    public AuthorNameBinder(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public AuthorNameBinder() {
        this.highlighted = false;
    }

    @Override
    public int getViewId() {
        return R.id.channel_name_view;
    }

    public CharSequence getAuthorName(BaseModel model) {
        return model.authorName;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        // Without a user the color is reset to the default, so a recycled view drops its last color.
        if (model.user != null) {
            final TextView textView = (TextView) view;
            if (model.user.isNameHighlight) {
                textView.setTextColor(view.getContext().getResources().getColor(R.color.v3_username_highlight));
            } else if (highlighted) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(view.getResources().getColor(R.color.v3_common_c3));
            }
        } else {
            ((TextView) view).setTextColor(view.getResources().getColor(R.color.v3_common_c3));
        }
        // The color is set before the text. When the name is empty the view is hidden but keeps
        // the color just applied.
        super.bind(view, model, position);
    }
}
