/*
 * Abstract clickable binder that only fixes its target to the comment button view; the click
 * behaviour comes from ClickableBinder and its subclasses.
 */
package com.sydetec.dailycast.achilles.binder;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;

public abstract class CommentButtonBinder extends ClickableBinder {

    @Override
    public int getViewId() {
        return R.id.comment_button;
    }

}
