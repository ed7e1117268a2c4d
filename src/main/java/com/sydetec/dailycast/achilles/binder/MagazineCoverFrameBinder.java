/*
 * Sets the title of a MagazineCoverFrameView from model.title. The subtitle is set to
 * model.user.name only when the binder was made with showSubTitle true. extract returns
 * model.magazine, but bind reads only title and user.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.view.v3.MagazineCoverFrameView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Magzine name and auther name
 */
public class MagazineCoverFrameBinder implements ViewBinder {
    /**
     * Set only by the constructors. The no-argument form leaves it false, so no subtitle is
     * written.
     */
    private boolean showSubTitle = false;

    @Override
    public Object extract(BaseModel model) {
        return getMagazine(model);
    }
    public MagazineCoverFrameBinder(){
        showSubTitle = false;
    }
    public MagazineCoverFrameBinder(boolean showSubTitle){
        this.showSubTitle= showSubTitle;
    }
    @Override
    public int getViewId() {
        return R.id.magazine_cover_frame;
    }

    public Magazine getMagazine(BaseModel model) {
        return model.magazine;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        if (v instanceof MagazineCoverFrameView) {
            MagazineCoverFrameView container = (MagazineCoverFrameView) v;
            container.setTitle(model.title);
            // When this is skipped, setSubTitle is not called at all, so a reused frame keeps the
            // subtitle it had before.
            if(model.user != null && showSubTitle) container.setSubTitle(model.user.name);
        }
    }
}
