/*
 * A LinearLayout for the no-comments state, normally built through create from its layout
 * resource.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jiandaola.dailycast.R;

public class EmptyCommentView extends LinearLayout {
    public EmptyCommentView(Context context) {
        super(context);
    }

    public EmptyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static EmptyCommentView create(ViewGroup parent) {
        // Inflates against parent so its layout params apply, but does not attach the view. The
        // layout's root must be an EmptyCommentView or the cast fails.
        return (EmptyCommentView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_empty_comment, parent, false);
    }
}
