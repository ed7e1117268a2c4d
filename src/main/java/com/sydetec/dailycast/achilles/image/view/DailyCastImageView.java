/*
 * Plain ImageView subclass with constructors that only pass through. ActivityIconBinder binds only
 * views of this type, and the resizing views here extend it.
 */
package com.sydetec.dailycast.achilles.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DailyCastImageView extends ImageView {

    public DailyCastImageView(Context context) {
        super(context);
    }

    public DailyCastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyCastImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
