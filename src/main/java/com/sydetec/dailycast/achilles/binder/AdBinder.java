/*
 * Fills the card view with an ad: it checks that the view is an AdViewContainer, sets its ad type
 * from the model's adPid, makes it visible and hands container and model to the AdManager
 * singleton.
 */
package com.sydetec.dailycast.achilles.binder;

import android.util.Log;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AdBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel model) {
        return getAdModel(model);
    }

    @Override
    public int getViewId() {
        return R.id.card_view;
    }

    /**
     * Used as the extracted value; the base version passes the model through unchanged, and
     * subclasses can substitute another.
     */
    public BaseModel getAdModel(BaseModel model) {
        return model;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        Log.d("AdBinderWorker", "bind ad");
        // Any other view type is logged as a warning and left untouched.
        if (!(view instanceof AdViewContainer)) {
            Log.w("AdBinderWorker", "view is not instance of AdViewContainer");
            return;
        }

        AdViewContainer adViewContainer = (AdViewContainer) view;
        // The ad type is set from adPid before the container is shown and passed to AdManager.
        adViewContainer.setAdForType(model.adPid);
        view.setVisibility(View.VISIBLE);

        AdManager.getInstance().bindAd(adViewContainer, model);
    }

}
