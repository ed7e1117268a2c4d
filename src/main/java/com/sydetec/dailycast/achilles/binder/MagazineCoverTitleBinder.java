/*
 * Fills the same magazine cover frame view as MagazineCoverFrameBinder. It uses a fixed title
 * given to the constructor and the signed-in account's name as the subtitle, not data from the
 * model. v is cast without a check, and extract returns null.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.view.v3.MagazineCoverFrameView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverTitleBinder implements ViewBinder {

    private String title;

    public MagazineCoverTitleBinder(String title){
        this.title = title;
    }

    @Override
    public int getViewId() {
        return R.id.magazine_cover_frame;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        MagazineCoverFrameView container = (MagazineCoverFrameView) v;
        // A null or empty title leaves the frame's current title as it is.
        if(!TextUtils.isEmpty(title)) container.setTitle(title);
        // With no signed-in account the subtitle is not touched.
        if(AccountManager.getUser() != null){
            container.setSubTitle(AccountManager.getUser().name);
        }
    }
}
