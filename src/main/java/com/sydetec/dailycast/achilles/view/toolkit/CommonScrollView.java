/*
 * Passes every scroll position change of a ScrollView on to one optional listener, after the
 * superclass has handled it.
 */
package com.sydetec.dailycast.achilles.view.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CommonScrollView extends ScrollView {
    /**
     * Receives the new horizontal and vertical offsets, then the old ones.
     */
    public interface OnScrollChangedListener {
        public void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private OnScrollChangedListener scrollListener;

    public void setOnScrollChangedListener(OnScrollChangedListener mScrollListener) {
        this.scrollListener = mScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null)
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
    }

    public CommonScrollView(Context context) {
        super(context);
    }

    public CommonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
