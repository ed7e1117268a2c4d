/*
 * Card view for a video item in the feed. newInstance inflates it from the card_feed_video layout,
 * onFinishInflate finds the header and bottom child views, and setData passes one model to both.
 */
package com.sydetec.dailycast.achilles.card;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.FeedCardBottomView;
import com.sydetec.dailycast.achilles.view.FeedCardHeaderView;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FeedVideoCardView extends CardView {

    private BaseModel model;

    private FeedCardHeaderView headerView;
    private FeedCardBottomView bottomView;

    public FeedVideoCardView(Context context) {
        super(context);
    }

    public FeedVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root must be this class or the cast fails. Passing parent with attach set to
     * false gives the card the right layout params without adding it to the parent.
     */
    public static FeedVideoCardView newInstance(ViewGroup parent) {
        return (FeedVideoCardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.card_feed_video, parent, false);
    }

    /**
     * The children exist only after inflation, so a card built with the constructors alone has no
     * header or bottom view and setData would fail on it. Max elevation is set only on API 21 and
     * above.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setMaxCardElevation(getResources().getDimension(R.dimen.feed_video_card_max_elevation));
        }

        headerView = (FeedCardHeaderView) findViewById(R.id.card_header);
        bottomView = (FeedCardBottomView) findViewById(R.id.card_bottom);
    }

    public void setData(BaseModel model) {
        this.model = model;

        headerView.setData(model);
        bottomView.setData(model);
    }
}
