/*
 * A horizontal row that shows a count and a share button. onFinishInflate finds both children, so
 * it must run before setData. Tapping share opens ShareDialog2 for the current model's video.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FeedCardBottomView extends LinearLayout implements View.OnClickListener {

    private TextView viewCountView;
    private View shareButton;
    private BaseModel model;

    public FeedCardBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewCountView = (TextView) findViewById(R.id.view_count_view);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
    }

    /**
     * The model must be non-null, and the count shown is its viewCount string passed through
     * setLikeCount.
     */
    public void setData(BaseModel model) {
        this.model = model;
        setLikeCount(this.model.viewCount);
    }

    public void setLikeCount(String likeCount) {
        viewCountView.setText(likeCount);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is handled; with no model set yet, model.video would be read from
        // null.
        if(v == shareButton) {
            new ShareDialog2(getContext(), model.video).show();
        }
    }
}
