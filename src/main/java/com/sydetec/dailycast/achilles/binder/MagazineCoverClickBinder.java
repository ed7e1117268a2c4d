/*
 * Makes the magazine cover open the magazine's detail screen through IntentRouter. bind wraps the
 * ViewAction from getAction in a click listener. The action reads model.magazine only when it is
 * clicked.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverClickBinder implements ViewBinder {
    @Override
    public Object extract(BaseModel model) {
        return getAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.magazine_cover;
    }

    /**
     * A new action is made on each call. A null magazine at click time makes the tap do nothing.
     */
    public ViewAction getAction(final BaseModel model){
        return new ViewAction() {
            @Override
            public void perform(View v) {
                if (model.magazine != null) {
                    IntentRouter.startMagazineDetail(v.getContext(), model.magazine);
                }
            }
        };
    }

    @Override
    public void bind(final View v, BaseModel model, final int position) {
        final ViewAction action= getAction(model);
        // This getAction never returns null. The null branch, which clears the listener, matters
        // only if a subclass overrides getAction to return null.
        if(action == null){
            v.setOnClickListener(null);
        }else{
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.perform(v);
                }
            });
        }
    }
}
