/*
 * A LinearLayout that only stores an expanded flag for callers to set and read; nothing in this
 * class reads the flag when laying out or drawing.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedActionBar extends LinearLayout {

    private boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public FeedActionBar(Context context) {
        super(context);
    }

    public FeedActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
