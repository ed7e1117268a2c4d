/*
 * Shows a red dot on activity rows that are newer than the last time activities were viewed, or
 * flagged new, except at positions the caller has marked hidden.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.HashSet;
import java.util.Set;

public class RedSpotBinder implements ViewBinder {
    /**
     * Replaced by the constructor argument, which must not be null because bind queries it. The
     * set is held by reference, so the caller's later changes take effect on the next bind.
     */
    private Set<Integer> hiddenPositions = new HashSet<>();

    public RedSpotBinder(Set<Integer> hiddenPositions) {
        this.hiddenPositions = hiddenPositions;
    }

    @Override
    public int getViewId() {
        return R.id.red_spot;
    }

    @Override
    public Object extract(BaseModel model) {
        return  null;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        // Example: with a last view time of 1000, createdAt 1200 shows the dot, while createdAt
        // 900 shows it only if isNew. The hidden lookup uses model.position, not the position
        // parameter, and INVISIBLE keeps the dot's space in the layout.
        long last = AppPrefs.getActivityLastViewTime();
        if (model.activity != null && (model.activity.createdAt > last || model.activity.isNew) &&
                !hiddenPositions.contains(model.position)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
