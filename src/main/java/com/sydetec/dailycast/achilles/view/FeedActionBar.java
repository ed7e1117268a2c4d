package com.sydetec.dailycast.achilles.view;

import android.widget.LinearLayout;

public class FeedActionBar extends LinearLayout {

    /**
     * This class only stores the flag; nothing here reads it to change the layout.
     */
    private boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    protected FeedActionBar() {
        super(null);
    }

}
