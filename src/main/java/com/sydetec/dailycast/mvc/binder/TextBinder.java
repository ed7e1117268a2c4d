/*
 * Shows the CharSequence that extract returns in a TextView, and hides the view with GONE when the
 * text is null or empty. Views of any other type are left untouched.
 */
package com.sydetec.dailycast.mvc.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class TextBinder implements ViewBinder<Object> {
    @Override
    public void bind(View view, BaseModel model, int position) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            CharSequence text = (CharSequence) extract(model);
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                // Visibility is set again because a recycled view may have been hidden by an
                // earlier bind.
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }
}
