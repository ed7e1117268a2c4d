/*
 * Turns a view into a comment button. bind wraps the action from createClickAction in a click
 * listener. On click, a logged-in user with a user object gets a CommentDialog, and anyone else is
 * sent to the login screen with a comment hint. The context and callback passed to the constructor
 * are held for building the dialog.
 */
package com.sydetec.dailycast.achilles.binder;

import android.content.Context;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.listener.CommentCallback;
import com.sydetec.dailycast.achilles.view.v3.CommentDialog;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public abstract class CommentBinder implements ViewBinder {

    private Context context;
    private CommentCallback listener;
    /**
     * Set by the constructor; when false the dialog is opened with a null model instead of the
     * bound one.
     */
    private boolean attachModel = true;

    public CommentBinder(Context context, CommentCallback listener, boolean attachModel) {
        this.context = context;
        this.listener = listener;
        this.attachModel = attachModel;
    }

    @Override
    public Object extract(BaseModel model) {
        return createClickAction(model);
    }

    /**
     * A fresh action is built on every call, so extract and bind each get their own instance;
     * login state is checked at click time, not at bind time.
     */
    public ViewAction createClickAction(final BaseModel model) {
        return new ViewAction() {
            @Override
            public void perform(View view) {
                if (AccountManager.isLoggedIn() && AccountManager.getUser() != null) {
                    showCommentDialog(attachModel ? model : null);
                } else {
                    // Login is started from the application context, not from the stored context.
                    IntentRouter.startLogin(DailyCastApplication.getAppContext(), R.string.login_hint_comment);
                }
            }
        };
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        final ViewAction action = createClickAction(model);
        // This base version never returns null, but an override may, and then any earlier listener
        // on the view is cleared.
        if (action == null) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.perform(v);
                }
            });
        }
    }

    /**
     * The dialog is built on the constructor's context and set to mode 5. It gets the callback
     * only when one was supplied, then is shown.
     */
    private void showCommentDialog(BaseModel model) {
        CommentDialog commentDialog = new CommentDialog(context);
        commentDialog.setModel(model);
        commentDialog.setMode(5);
        if (listener != null) {
            commentDialog.setCallback(listener);
        }
        commentDialog.show();
    }
}
