/*
 * Binds the whole list item model to the view with id feed_video_card by passing it to
 * FeedVideoCardView.setData, and skips null or differently typed views.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.card.FeedVideoCardView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FeedVideoCardBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel itemModel) {
        return getModel(itemModel);
    }

    @Override
    public int getViewId() {
        return R.id.feed_video_card;
    }

    /**
     * Identity hook called only by extract; bind hands itemModel to setData directly, so
     * overriding this does not change what the card shows.
     */
    public BaseModel getModel(BaseModel itemModel) {
        return itemModel;
    }

    @Override
    public void bind(View targetView, BaseModel itemModel, int position) {
        if (targetView == null || !(targetView instanceof FeedVideoCardView)) {
            return;
        }

        FeedVideoCardView cardView = (FeedVideoCardView) targetView;
        cardView.setData(itemModel);
    }
}
