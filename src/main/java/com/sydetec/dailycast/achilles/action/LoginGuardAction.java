/*
 * Wraps another ViewAction so that it runs only for a logged-in user; otherwise login is started
 * instead and the wrapped action does not run.
 */
package com.sydetec.dailycast.achilles.action;

import android.view.View;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class LoginGuardAction implements ViewAction{

    private ViewAction next;

    /**
     * Stays null with the one-argument constructor and is then passed to startLogin as null.
     */
    private Integer messageId;

    public LoginGuardAction(ViewAction next,Integer messageId){
        this.next = next;
        this.messageId = messageId;
    }

    public LoginGuardAction(ViewAction next) {
        this.next = next;
    }

    @Override
    public void perform(View view){
        if (AccountManager.isLoggedIn()) {
            if (next != null) {
                next.perform(view);
            }
        } else {
            // Falls back to the application context when no view is given.
            if (view != null) {
                IntentRouter.startLogin(view.getContext(), messageId);
            } else {
                IntentRouter.startLogin(DailyCastApplication.getAppContext(), messageId);
            }
        }
    }
}
