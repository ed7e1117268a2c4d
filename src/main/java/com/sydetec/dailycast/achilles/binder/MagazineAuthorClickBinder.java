package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Magzine user name
 */
public class MagazineAuthorClickBinder implements ViewBinder {
    /**
     * Opens the people page of the magazine's author when the author name is tapped.
     */
    @Override
    public Object extract(BaseModel model) {
        return getAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.user_magazine_author;
    }

    /**
     * A new action is made on each call. model.magazine is read at click time and must be non-null
     * then. A missing user makes the tap do nothing.
     */
    public ViewAction getAction(final BaseModel model){
        return new ViewAction() {
            @Override
            public void perform(View v) {
                if (model.magazine.user != null) {
                    IntentRouter.startPeople(v.getContext(), model.magazine.user);
                }
            }
        };
    }

    @Override
    public void bind(final View v, BaseModel model, final int position) {
        final ViewAction action= getAction(model);
        // getAction as written never returns null. The clearing branch only matters if an override
        // returns null.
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
