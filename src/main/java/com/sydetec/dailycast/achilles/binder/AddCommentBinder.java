/*
 * Feeds the add-comment view with a model and its comment count; getCommentModel lets subclasses
 * choose which model the count is read from, and extract returns that same model.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.AddCommentView;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AddCommentBinder implements ViewBinder {

    @Override
    public Object extract(BaseModel model) {
        return getCommentModel(model);
    }

    @Override
    public int getViewId() {
        return R.id.add_comment_root;
    }

    public BaseModel getCommentModel(BaseModel model){
        return model;
    }

    @Override
    public void bind(View view, final BaseModel model, int position) {
        if (view instanceof AddCommentView) {
            BaseModel commentModel = getCommentModel(model);
            // A null comment model leaves the view unchanged; otherwise the view gets the original
            // model, while the count comes from the comment model and is cast to int.
            if(commentModel != null) {
                ((AddCommentView) view).setData(model);
                ((AddCommentView) view).setCount((int) commentModel.commentCount);
            }
        }
    }
}
